// Stand-in for the Xiaomi push SDK command result (com.xiaomi.mipush.sdk.MiPushCommandMessage), which
// no package registry serves: a command such as "register", its arguments and its result code.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String command;
	private List<String> commandArguments;
	/** 0 on success */
	private long resultCode;

	public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
		this.command = command;
		this.commandArguments = commandArguments;
		this.resultCode = resultCode;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	public long getResultCode() {
		return resultCode;
	}
}
