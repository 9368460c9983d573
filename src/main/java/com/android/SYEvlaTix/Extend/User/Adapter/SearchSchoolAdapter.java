/*
 * Binds school search results to searchschool_list_item rows, using the inflater and list provided
 * by BaseListAdapter. Each row's name view carries its SchoolViewModel as a tag. The name is drawn
 * with the keyword in red when the keyword starts with a Chinese character, and as plain text
 * otherwise.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;

import java.util.List;

/**
 * 搜索学校列表适配器
 *
 */
public class SearchSchoolAdapter extends BaseListAdapter<SchoolViewModel> {

	public SearchSchoolAdapter(Context context, List<SchoolViewModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.searchschool_list_item, null);
		}
		SchoolViewModel schoolViewModel = getList().get(position);
		TextView tvName = ViewHolder.get(view, R.id.name);
		// The bound model is stored on the name view so code holding that view can read it back.
		tvName.setTag(schoolViewModel);
		if (!StringUtils.isNull(schoolViewModel.getKeyWord())) {
			if (StringUtils.isChinese(schoolViewModel.getKeyWord().charAt(0))) {// 关键字以中文开头时，高亮显示名称中匹配的部分
				// String.replace swaps every literal occurrence: the name ABCB with keyword B
				// becomes A, red B, C, red B once Html.fromHtml renders the font tags. A keyword
				// absent from the name leaves it unchanged.
				tvName.setText(Html.fromHtml(schoolViewModel.getFName().replace(schoolViewModel.getKeyWord(), "<font color='#FF0000'>" + schoolViewModel.getKeyWord() + "</font>")));
			} else {
				tvName.setText(schoolViewModel.getFName());
			}
		} else {
			tvName.setText(schoolViewModel.getFName());
		}

		return view;
	}
}
