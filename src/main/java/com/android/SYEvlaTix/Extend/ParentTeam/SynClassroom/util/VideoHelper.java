/*
 * Issues sync-classroom video requests for one video id and turns their replies into beans. Both
 * post methods go through doPost, which passes the method path, the single parameter name "vid"
 * and its value to the application's doRequest, and hands over the stored WebService as both
 * callback arguments. The reply comes back as an MciResult, which the caller passes to the
 * matching parse method. Each parse method first runs RequestHelper.pharseZipResult on it with a
 * String type, then reads the content as JSON text and converts it with JsonUtil.json2Obj.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.util;

import android.content.Context;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciVideoPlayUrls;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class VideoHelper {

	private WebService mWebService;
	private Context mContext;

	public VideoHelper(Context _context, WebService _webService,
			WebService.NetListener _netListener) {
		mWebService = _webService;
		mContext = _context;
	}

	// 获取视频播放信息以及文件地址
	public void postDescribeVodInfo(String vid) {
		doPost("SyncClassroom/DescribeVodInfo", vid);
	}

	// 获取视频播放地址
	public void postDescribeVodPlayUrls(String vid) {
		doPost("SyncClassroom/DescribeVodPlayUrls", vid);
	}

	
	// 解析webService
	// 获取视频播放信息以及文件地址解析
	public MciVideoInfo pharseVideoInfo(MciResult _mciResult) {
		Type zipType = new TypeToken<String>() {
		}.getType();
		RequestHelper.pharseZipResult(_mciResult, zipType);
		// The cast assumes the content is a String at this point, which is why the pharseZipResult
		// call must come first.
		String res = (String) _mciResult.getContent();
		return JsonUtil.json2Obj(res, MciVideoInfo.class);
	}
	
	// 获取视频播放地址解析
	public MciVideoPlayUrls pharseVideoPlayUrls(MciResult _mciResult) {
		Type zipType = new TypeToken<String>() {
		}.getType();
		RequestHelper.pharseZipResult(_mciResult, zipType);
		String res = (String) _mciResult.getContent();
		return JsonUtil.json2Obj(res,MciVideoPlayUrls.class);
	}
	
	
	// 统一请求方法
	private void doPost(String methodName, String videoId) {
		KLApplication.getInstance_2().doRequest(mContext, // context
				methodName, // 接口方法
				new String[] { "vid" }, // 参数
				new String[] { videoId }, // 参数值
				mWebService, // callback
				mWebService);
	}
}
