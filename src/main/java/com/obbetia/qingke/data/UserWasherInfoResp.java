/*
 * Response extending BaseResp whose items list holds washer entries. Each entry has an id,
 * address, untyped run_state map, owner, deposit and a list of feature name and id pairs.
 */
package com.obbetia.qingke.data;

import java.util.List;
import java.util.Map;

public class UserWasherInfoResp extends BaseResp {
	public List<WasherInfoRespDetail> items;

	public UserWasherInfoResp() {
	}

	public UserWasherInfoResp(List<WasherInfoRespDetail> items) {
		super();
		this.items = items;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing UserWasherInfoResp; fields a
	 * constructor does not take stay null or 0.
	 */
	public class WasherInfoRespDetail {
		public String washer_id;
		public String addr_detail;
		public Map<String, Object> run_state;
		public int owner;
		public int deposit;
		public List<WasherFeature> features;

		public WasherInfoRespDetail(String washer_id, int owner) {
			super();
			this.washer_id = washer_id;
			this.owner = owner;
		}

		/**
		 * Takes a raw Map and stores it unchecked as Map<String, Object>.
		 */
		public WasherInfoRespDetail(String washer_id, Map run_state, int owner) {
			super();
			this.washer_id = washer_id;
			this.run_state = run_state;
			this.owner = owner;
		}

		public WasherInfoRespDetail(String washer_id, Map run_state, int owner,
				String addr_detail) {
			super();
			this.washer_id = washer_id;
			this.run_state = run_state;
			this.owner = owner;
			this.addr_detail = addr_detail;
		}
	}

	public class WasherFeature {
		public String feature_name;
		public int feature_id;

		public WasherFeature(String feature_name, int feature_id) {
			super();
			this.feature_name = feature_name;
			this.feature_id = feature_id;
		}
	}

}
