/*
 * Loads the region list from the "area" asset on a background thread and parses the JSON into
 * MciRegionInfo records. When at least one record is found, they are written through
 * AreaDatebaseManager and "成功" is returned. A null or empty parse returns "失败" and writes nothing.
 * The constructor keeps nothing from its context.
 */
package com.android.SYEvlaTix.Extend.Main.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.android.SYEvlaTix.Base.DataBase.AreaDatebaseManager;
import com.android.SYEvlaTix.Base.LocalBean.MciRegionInfo;
import com.android.SYEvlaTix.Core.Utils.FileService;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetRegionDataTask extends AsyncTask<Integer, Integer, String>//输入，进度和输出的数据类型
{

	public GetRegionDataTask(Context context) {
	}

	@Override
	protected String doInBackground(Integer... params) {
		return getDataFromArea();
	}

	
	/**
	 * 获取省市区数据
	 * 
	 * @return
	 */
	public String getDataFromArea() {
		String msg = "失败";

		String areaJson = FileService.readFileFromAssets("area");

		List<MciRegionInfo> retList = (List<MciRegionInfo>) JsonUtil.json2Any(areaJson, new TypeToken<List<MciRegionInfo>>() {
		}.getType());

		if (retList != null && retList.size() > 0) {

			AreaDatebaseManager.getInstance().insertOrUpdateRegionInfo(retList, true);

			msg = "成功";
		}

		return msg;

	}
}
