// Stand-in for the Xiaomi push SDK message (com.xiaomi.mipush.sdk.MiPushMessage), which no package
// registry serves: the content of a pushed message and whom it was sent to.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String topic;
	private String alias;
	private String userAccount;
	/** 1 for a pass-through message, 0 for a notification */
	private int passThrough;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public int getPassThrough() {
		return passThrough;
	}

	public void setPassThrough(int passThrough) {
		this.passThrough = passThrough;
	}
}
