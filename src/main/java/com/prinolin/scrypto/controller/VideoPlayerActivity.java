/*
 * Plays a video from the app's own package resources with on-screen playback controls and closes
 * itself when playback ends. It sets RESULT_OK when the video completes and RESULT_CANCELED on a
 * playback error, so the calling activity can tell the two apart. onPause stores the current
 * playback position and onResume seeks back to it, so the video continues where it stopped when
 * the activity returns to the foreground.
 */
package com.prinolin.scrypto.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.proveck.belkin.R;

import java.io.File;

public class VideoPlayerActivity extends Activity {
    public static final String TAG = VideoPlayerActivity.class.getSimpleName();

    public VideoView videoView;

    /**
     * Playback position in milliseconds, stored by onPause. It starts at 0, and onResume always
     * runs after onCreate, so the first resume seeks to 0 and calls start again.
     */
    public int savedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView = (VideoView) findViewById(R.id.videoViewId);
        videoView.setMediaController(new MediaController(this));

        // The video is addressed by its resource id
        Uri uri = Uri.parse("android.resource://" + getPackageName() + File.separator + "2131558401");
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        videoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        setResult(RESULT_CANCELED);
                        finish();
                        // Returning true marks the error as handled, so VideoView neither shows
                        // its own error dialog nor calls the completion listener.
                        return true;
                    }
                });
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can seekTo it; it is not kept in
        // the saved instance state.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(savedPosition);
        videoView.start();
    }
}
