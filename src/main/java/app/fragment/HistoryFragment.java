/*
 * History screen that lists stored scan results in a RecyclerView, grouped under headers that
 * describe how old each result is. On every resume the fragment reloads the style overrides from
 * the capture activity's config, queries all history results and builds a fresh HistoryAdapter
 * with the age grouper. The adapter's bind methods turn each result's status code into a color and
 * an icon, let a per-size style override replace either one, and fill in the upload mark,
 * timestamp and text. The host activity must be a BaseCaptureActivity.
 */
package app.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolin.scrypto.configuration.StyleMap;
import com.proveck.belkin.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.camera.BaseCaptureActivity;
import app.model.ResultInfo;
import app.camera2.DateUtils;
import app.list.GroupHeaderViewHolder;
import app.list.GroupedItemAdapter;
import app.list.ItemViewHolder;
import app.observable.list.UnaryFunction;

public class HistoryFragment extends DatabaseFragment {
	public RecyclerView historyList;
	public Map<Integer, Map<Integer, StyleMap>> styleMap;

    // group key: the age of the result's date
    public UnaryFunction<Object, Object> dateFormatter = new UnaryFunction<Object, Object>() { 
		@Override 
		public Object apply(Object item) { 
			// Age is computed against the current time at each call.
			ResultInfo resultItem = (ResultInfo)item; 
			return DateUtils.describeAge(resultItem.date.getTime(), Calendar.getInstance()); 
		} 
	};
	
	@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            super.configure();
            
            view = inflater.inflate(R.layout.historics, parent, false);
          
            historyList = view.findViewById(R.id.historylist);
            // Uses a vertical linear layout; the adapter is attached later, in onResume.
            historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
		    
			return view;
		}
		
		@Override
		public void onResume() {
			super.onResume();	
			// Read before the adapter is built, because bindItemText looks up overrides in this
			// map. It may be null, and the bind code checks for that.
			styleMap = ((BaseCaptureActivity)getActivity()).configManager.getMapStyle();
			// A new adapter on each resume picks up results that were added while the screen was
			// paused.
			HistoryAdapter iad = new HistoryAdapter(database.selectAllResultsForHistory());
		    // Registering the age function makes the adapter split the items into groups by that
		    // key.
		    iad.groupTracker.groupers.add(dateFormatter);
		    historyList.setAdapter(iad);
		}
		
	public class HistoryAdapter extends GroupedItemAdapter {
		public HistoryAdapter(List items) {
			super(items);
		}
		
		// binds a group header
		@Override
		public void bindHeaderText(ItemViewHolder holder, Object item) {
			GroupHeaderViewHolder groupHolder = (GroupHeaderViewHolder) holder;
			groupHolder.headerText.setText(String.valueOf(item));
		}
		
		// creates a group header holder
		@Override
		public ItemViewHolder createGroupHeaderView(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.history_group_item, parent, false);
			return new GroupHeaderViewHolder(view, R.id.historyGroupItem);
		}

		// creates a history entry holder
		@Override
		public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
		    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		    View view = inflater.inflate(R.layout.history_list_item, parent, false);
		    return new HistoryItemHolder(view);
		}
		
		// binds a history entry
		@Override
		public void bindItemText(ItemViewHolder holder, Object item) {
			HistoryItemHolder historyItemHolder = (HistoryItemHolder)holder;
		    ResultInfo resultInfo = (ResultInfo)item;	
		    
		    int color;
		    
		    // Stored codes are 1-based, and shifting them to 0-based picks the matching entry.
		    // Stored code 1 gives stat_1 and ic_marked_valid, and stored code 3 gives stat_3 and
		    // ic_not_marked. Stored codes outside 1 to 9, such as 0 or 10, fall to the default
		    // color stat_1 and the ic_custom icon.
		    int code = resultInfo.code - 1;
		    // The size is the first key into the style override map.
		    int size = resultInfo.size;
		    
		    
		    ImageView statusItem = historyItemHolder.coloredView;
		    
		      switch(code) {
		        case 0:
		        	color = getResources().getColor(R.color.stat_1);
		        	break;
		        case 1:
		        	color = getResources().getColor(R.color.stat_2);
		            break;
		        case 2:
		        	color = getResources().getColor(R.color.stat_3);
		        	break;
		        case 3:
		        	color = getResources().getColor(R.color.stat_4);
		        	break;
		        case 4:
		        	color = getResources().getColor(R.color.stat_5);
		            break;
		        case 5:
		        	color = getResources().getColor(R.color.stat_6);
		        	break;
		        case 6:
		        	color = getResources().getColor(R.color.stat_7);
		        	break;
		        case 7:
		        	color = getResources().getColor(R.color.stat_8);
		            break;
		        case 8:
		        	color = getResources().getColor(R.color.stat_9);
		        	break;
		        default:
		        	color = getResources().getColor(R.color.stat_1);
		            break;
		      }
		      
		      
		      // Overrides are keyed first by size, then by the 1-based code (code+1).
		      if(styleMap != null && styleMap.get(size) != null && styleMap.get(size).containsKey(code+(1))) {
		    	  StyleMap stm = styleMap.get(size).get(code+(1));
		          if (stm.getBackgroundColor() != null) {
		          	color = Color.parseColor(stm.getBackgroundColor());
		          }
		      }
		      statusItem.setBackgroundColor(color);
		   
		    Drawable coloredState = null;
		    // statusItem and statusIcon are the same coloredView, so that view gets both the
		    // background color above and the icon drawable below.
		    ImageView statusIcon = historyItemHolder.coloredView;
		 
		    // Stored codes 5 to 9 and any unknown code all use ic_custom; only stored codes 1 to 4
		    // have their own icon.
		    switch(code) {
		      case 0:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_marked_valid);
		    	  break;
		      case 1:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_marked_expired);
		    	  break;
		      case 2:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_not_marked);
		    	  break;
		      case 3:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_not_recognized);
		          break;
		      case 4:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		    	  break;
		      case 5:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		          break;
		      case 6:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		    	  break;
		      case 7:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		          break;
		      case 8:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		    	  break;
		      default:
		    	  coloredState = getResources().getDrawable(R.drawable.ic_custom);
		          break;
		    }
		    
		    // A bitmap icon from the same override entry replaces the default drawable. Wrapping
		    // it with the activity's resources gives it the screen density.
		    if(styleMap != null && styleMap.get(size) != null && styleMap.get(size).containsKey(code+(1))) {
		    	 StyleMap stm = styleMap.get(size).get(code+(1));
		    			if (stm.getIcon() != null) {
		    				Drawable d = new BitmapDrawable(getActivity().getResources(),stm.getIcon());
		    				coloredState = d;
		    			}
		    }
		    
		    
			statusIcon.setImageDrawable(coloredState);
		    // Resource id 0 clears the upload mark. This matters because holders are reused for
		    // other rows.
		    if(resultInfo.success) {    	
		    	historyItemHolder.uploadedView.setImageResource(R.drawable.upload_completed);	
		    } else {    
		    	historyItemHolder.uploadedView.setImageResource(0);      
		    }  	
		    historyItemHolder.timestampView.setText(DateUtils.formatDate(resultInfo.date));     
		    historyItemHolder.productNameView.setText(resultInfo.resultText);
		   
		  }

		  /**
		   * Holds the four views of one history row, looked up once when the row is created.
		   */
		  public class HistoryItemHolder extends ItemViewHolder {
		    public final TextView productNameView;
		    public final TextView timestampView;
		    public final ImageView coloredView;
		    public final ImageView uploadedView;

		    public HistoryItemHolder(View view) {
		      super(view);
		      productNameView = view.findViewById(R.id.historyProductNameItem);
		      timestampView = view.findViewById(R.id.historyTimestampItem);
		      coloredView = view.findViewById(R.id.historyColoredItem);
		      uploadedView = view.findViewById(R.id.historyColoredItemUploaded);
		    }
		  }
	}
}
