/*
 * Hands the chat SDK helper a DorrerelHXSDKModel, built on appContext, to hold its settings.
 */
package com.dorrerel;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;

/**
 * 环信初始化帮助类，设置由DorrerelHXSDKModel保存
 */
public class DorrerelHXSDKHelper extends HXSDKHelper {

	@Override
	protected HXSDKModel createModel() {
		return new DorrerelHXSDKModel(appContext);
	}
}
