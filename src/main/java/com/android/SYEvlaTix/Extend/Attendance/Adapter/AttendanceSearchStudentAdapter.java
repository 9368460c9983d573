/*
 * Shows student search results, one row per AttendanceStudent, and marks the search keyword in red
 * inside either the student ID or the name. The kind of keyword decides which field is marked. A
 * numeric keyword is marked in the ID, and a keyword whose first character StringUtils.isChinese
 * accepts is marked in the name. When there is no keyword, both fields are shown as plain text. A
 * non-empty keyword that fits neither case leaves both text views unchanged.
 */
package com.android.SYEvlaTix.Extend.Attendance.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceStudent;

import java.util.List;

public class AttendanceSearchStudentAdapter extends BaseListAdapter<AttendanceStudent> {

    public AttendanceSearchStudentAdapter(Context context,
            List<AttendanceStudent> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.searchstudent_list_item, null);
        }

        // The keyword is stored on each student, so different rows can carry different keywords.
        AttendanceStudent student = getList().get(position);

        TextView tvName = ViewHolder.get(view, R.id.name);
        TextView tvStudentId = ViewHolder.get(view, R.id.studentId);

        if (!StringUtils.isNull(student.getKeyWord())) {
            // escape the text so only the highlight markup is rendered as HTML
            String keyWord = TextUtils.htmlEncode(student.getKeyWord());
            // For example, keyword "12" and ID "2012": String.replace changes every match, giving
            // "20<font color='#FF0000'>12</font>", so only the final "12" shows in red.
            if (StringUtils.isNumeric(student.getKeyWord())) {
                tvName.setText(student.getName());
                tvStudentId.setText(Html.fromHtml(TextUtils.htmlEncode(student.getFStudentID()).replace(keyWord, "<font color='#FF0000'>" + keyWord + "</font>")));
            } else {
                // charAt(0) is safe here because this branch is reached only after the keyword
                // passed the StringUtils.isNull check.
                if (StringUtils.isChinese(student.getKeyWord().charAt(0))) {
                    tvName.setText(Html.fromHtml(TextUtils.htmlEncode(student.getName()).replace(keyWord, "<font color='#FF0000'>" + keyWord + "</font>")));
                    tvStudentId.setText(student.getFStudentID());
                }
            }
        } else {
            tvName.setText(student.getName());
            tvStudentId.setText(student.getFStudentID());
        }
        return view;
    }

}
