/*
 * Usage statistics screen showing the profile name, the last synchronization and connection dates,
 * and the number of stored results. Its reset button deletes the history after a yes/no
 * confirmation. The count is read from the database when the view is built and again right after a
 * reset, so the shown number matches the database.
 */
package app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.proveck.belkin.R;

import app.camera2.DateUtils;

public class UsageFragment extends DatabaseFragment {
	public TextView resultsCountView;

	public static void clearHistory(UsageFragment fragment) {
	    // Does nothing when there is no database, leaving the history in place.
	    if(fragment.database != null) {
	    	fragment.database.deleteAllHistoryResults();
	    }
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.configure();
		
		view = inflater.inflate(R.layout.usage, parent, false);
		
		resultsCountView = view.findViewById(R.id.usage_number_scan);
		
		TextView usageProfile = view.findViewById(R.id.usage_profile);
		usageProfile.setText(configManager.getUsername());
		
		TextView usageLastSync = view.findViewById(R.id.usage_last_sync);
		// Stored dates are strings; they are parsed and then formatted again for display.
		usageLastSync.setText(DateUtils.formatDate(DateUtils.parseDate(configManager.getSynchrDate())));
		        
		TextView usageLastConnection = view.findViewById(R.id.usage_last_connection);
		usageLastConnection.setText(DateUtils.formatDate(DateUtils.parseDate(configManager.getConnecionDate())));
		            
		refreshResultsCount();
		
		Button getResetButton = view.findViewById(R.id.usage_reset_button);
		getResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.reset_stat_msg_confirmation)
				.setCancelable(false)
				.setNegativeButton(R.string.msg_no, null)
				.setPositiveButton(R.string.msg_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearHistory(UsageFragment.this);
						// Refreshing after the delete makes the shown count drop to the new total.
						refreshResultsCount();
					}
				});
				dialogBuilder.show();
			}
		});

		Button outdatedSyncButton = view.findViewById(R.id.outdated_sync_button);
		return view;
	}

	public final void refreshResultsCount() {
      // Without a database, the previous text stays unchanged.
      if(database != null) {
          int numResults = database.getNumberOfResults();
          // Appending an empty string turns the count into its decimal text.
          resultsCountView.setText(numResults + "");
      }
	}
}
