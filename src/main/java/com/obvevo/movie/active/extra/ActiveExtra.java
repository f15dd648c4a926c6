/*
 * Serializable holder for one task's parameters, all kept as strings, including the countdown
 * length the presenter parses and the tip and success image URLs; EXTRA_ACTIVE is a key constant
 * for it.
 */
package com.obvevo.movie.active.extra;

import java.io.Serializable;

public class ActiveExtra implements Serializable
{
	public static final String EXTRA_ACTIVE = "shortVideo_Active";
	/**
	 * The presenter sets this to "true" when the countdown runs out.
	 */
	public String isFinish;
	public String actionId;
	public String taskId;
	public String taskType;
	public String countDownTime;
	public String taskTipsString;
	public String taskTipsImgUrl;
	public String taskSuccessImaUrl;
	public String taskFinishImgUrl;
	public String serverUrl;
	public String videoId;

	public boolean isFinish()
	{
		// Only the exact string "true" counts as finished; null or any other value, such as
		// "TRUE", reads as not finished.
		return "true".equals(isFinish);
	}
	
	public void setTaskFinish(String isFinish)
	{
	    this.isFinish = isFinish;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("ActiveExtra={");
		buffer.append("actionId=").append(actionId);
		buffer.append(", taskId=").append(taskId);
		buffer.append(", taskType=").append(taskType);
		buffer.append(", countDownTime=").append(countDownTime);
		buffer.append(", taskTipsString=").append(taskTipsString);
		buffer.append(", taskTipsImgUrl=").append(taskTipsImgUrl);
		buffer.append(", taskSuccessImaUrl=").append(taskSuccessImaUrl);
		buffer.append(", taskFinishImgUrl=").append(taskFinishImgUrl);
		buffer.append(", taskFinishImgUrl=").append(taskFinishImgUrl);
		buffer.append(", isFinish=").append(isFinish);
		buffer.append(", serverUrl=").append(serverUrl);
		buffer.append(", videoId=").append(videoId);

		return buffer.toString();
	}

}
