package com.android.SYEvlaTix.Base.Net.WebEntity;

/**
 * Response envelope. Content is untyped until RequestHelper.pharseZipResult replaces it, and Zip
 * tells that method whether Content is compressed text.
 */
public class MciResult
{
	/// <summary>
	/// 获取或设置 返回内容
	/// </summary>
	private Object Content;

	public  void   setContent(Object param){
		Content=param;
	}
	public  Object getContent(){
		return Content;
	}
	/// <summary>
	/// 获取或设置 错误提示
	/// </summary>
	private String ErrorMessage;

	public  void   setErrorMessage(String param){
		ErrorMessage=param;
	}
	public  String getErrorMessage(){
		return ErrorMessage;
	}
	/// <summary>
	/// 获取或设置 状态码
	/// </summary>
	private int StatusCode;

	public  void   setStatusCode(int param){
		StatusCode=param;
	}
	public  int getStatusCode(){
		return StatusCode;
	}
	/// <summary>
	/// 获取或设置 是否对返回内容进行压缩
	/// </summary>
	private boolean Zip=false;

	public  void    setZip(boolean param){
		Zip=param;
	}
	public  boolean getZip(){
		return Zip;
	}
}
