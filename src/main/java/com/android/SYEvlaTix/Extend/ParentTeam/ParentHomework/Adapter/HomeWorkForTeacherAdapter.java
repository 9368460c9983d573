/*
 * Binds teacher homework entries to reusable list rows, showing each entry's class name, title and
 * formatted publish time. The list and the inflater come from BaseListAdapter. bindView reuses the
 * row the list hands back and inflates homework_teacher_item only when there is none.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;

import java.util.List;

public class HomeWorkForTeacherAdapter extends BaseListAdapter<HomeworkListForTeacherViewModel>{

	public HomeWorkForTeacherAdapter(Context context,
			List<HomeworkListForTeacherViewModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// convertView is null only when the list has no row to recycle. A recycled row still holds
		// its previous item's text until the setText calls below overwrite it.
		if(convertView==null)
		{
            // With a null root, the inflated row is not attached to the parent here, and the list
            // adds it itself.
            convertView = mInflater.inflate(R.layout.homework_teacher_item, null);
        }        
        // position indexes the inherited list and must be in range, or List.get throws
        // IndexOutOfBoundsException.
        final HomeworkListForTeacherViewModel hwListForTeacherViewModel = getList().get(position);  
        TextView tvClassName = ViewHolder.get(convertView, R.id.homework_teacher_item_class);
        TextView tvHomeWorkTitle = ViewHolder.get(convertView, R.id.homework_teacher_item_title);
        TextView tvDate = ViewHolder.get(convertView, R.id.homework_teacher_item_date);
        ImageView view = ViewHolder.get(convertView, R.id.homework_teacher_item_right_iv); 
		tvClassName.setText(hwListForTeacherViewModel.getFClassName());
		tvHomeWorkTitle.setText(hwListForTeacherViewModel.getFTitle());
		// If formatting throws, the exception is logged and the date text is cleared, so a
		// recycled row does not keep its earlier date.
		try {
			// The publish time is passed as the raw string from the entity, so what it may hold
			// depends on DateUtil.formatPubDateString.
			String pubTime = DateUtil.formatPubDateString(hwListForTeacherViewModel.getFPubTime());
			tvDate.setText(pubTime);
		} catch (Exception e) {	
			e.printStackTrace();
			tvDate.setText("");
		}
		return convertView;
	}

}
