/*
 * Lists the bound third-party accounts, each by source, external id and nickname.
 */
package com.obbetia.qingke.data;

import java.util.List;

/**
 * <Pre>
 *	功能说明： 已绑定第三方帐号查询响应类
 * </Pre>
 */
public class QueryBindAccountResp extends BaseResp {
	public List<QueryBindAccountRespDetails> accounts;

	public static class QueryBindAccountRespDetails {
		public String ext_from;
		public String ext_id;
		public String nick_name;
	}
}
