/*
 * Grid item model holding a column span, a row span, a position and an icon resource id. It is
 * Parcelable: writeToParcel stores the four ints, and CREATOR rebuilds the item through the
 * private Parcel constructor.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.LocalBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView.AsymmetricItem;

/**
 * 家校团队菜单网格中的一项：占用的列数、行数，序号和图标资源。
 */
public class ParentTeamItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private int position;
    private int icon;

    /**
     * The icon is not set here and stays 0 until setIcon is called.
     */
    public ParentTeamItem(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    /**
     * Reads in the same order writeToParcel writes; if either side's order changed, the values
     * would shift, for example rowSpan would land in columnSpan.
     */
    private ParentTeamItem(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
        icon = in.readInt();
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    /**
     * 写入顺序与 Parcel 构造方法的读取顺序一致：columnSpan, rowSpan, position, icon。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeInt(icon);
    }

    /**
     * Parcelable lookup requires a public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<ParentTeamItem> CREATOR = new Parcelable.Creator<ParentTeamItem>() {
        @Override
        public ParentTeamItem createFromParcel(Parcel in) {
            return new ParentTeamItem(in);
        }

        @Override
        public ParentTeamItem[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it.
            return new ParentTeamItem[size];
        }
    };
}
