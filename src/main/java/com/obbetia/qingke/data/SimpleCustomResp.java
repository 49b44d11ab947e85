/*
 * Serializable record of codes, timings, washer and room identifiers, pricing and a display code
 * and message, kept as public fields; ws_show_code starts at 1 and several strings start empty.
 */
package com.obbetia.qingke.data;

import java.io.Serializable;

public class SimpleCustomResp implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;
	public int event_code;
	public int old_state_code;
	public String old_state_msg;
	public int cost_time;
	public int offline_time;
	public String complete_time;
	public String washer_id = "";
	public String wash_mode = "";
	public String washroom_id;
	public String washroom_name;
	public int price = 0;
	public int pay_mode;
	public int pay_coin = 0;
	public int ws_show_code = 1;
	public String ws_show_msg = "";
}
