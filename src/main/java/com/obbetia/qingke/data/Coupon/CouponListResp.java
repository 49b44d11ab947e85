/*
 * Response holding a list of coupon details of any kind, nested as response, data holder, detail
 * and optional time range. Each level keeps a final back-reference to its creator. A detail
 * carries service type, charge mode, coupon code, agent and washer identifiers, state, amount,
 * discount, usage range and source; in this class only time_range has a setter.
 */
package com.obbetia.qingke.data.Coupon;

import com.obbetia.qingke.data.BaseResp;

import java.util.List;
import java.util.Map;

/**
 * 优惠券列表响应
 *
 */
public class CouponListResp extends BaseResp {

	private CouponListDatas data;

	public CouponListDatas getData() {
		return data;
	}

	/**
	 * 优惠券列表数据
	 * 
	 */
	public static class CouponListDatas {
		/** 所属响应 */
		final CouponListResp parent;

		public CouponListDatas(CouponListResp resp) {
			// Back-reference set once here; the list itself is not passed to the constructor.
			this.parent = resp;
		}

		private List<CouponListDetials> list;

		public List<CouponListDetials> getList() {
			return list;
		}

	}

	/**
	 * 优惠券详情
	 *
	 */
	public static class CouponListDetials {

		/** 所属响应 */
		final CouponListResp parent;

		/**
		 * Takes the core values only; ccode, bid, rwid, cstate, max_discount and time_range stay 0
		 * or null unless filled by other means, and time_range has its own setter.
		 */
		public CouponListDetials(CouponListResp resp, int ctype, int lmode,
				int sum, int discount, String use_range,String source) {
			this.parent = resp;
			this.ctype = ctype;
			this.lmode = lmode;
			this.sum = sum;
			this.discount = discount;
			this.use_range = use_range;
			this.source = source;
		}

		/** 服务编号 */
		private int ctype;
		/** 收费模式 */
		private int lmode;
		/** 优惠券编号 */
		private String ccode;
		
		
		
		public int getCtype() {
			return ctype;
		}

		public int getLmode() {
			return lmode;
		}

		public String getBid() {
			return bid;
		}

		public String getRwid() {
			return rwid;
		}

		/** 代理商编号 */
		private String bid;
		/** 洗衣机编号 */
		private String rwid;

		/**
		 * 优惠券编号
		 */
		public String getCcode() {
			return ccode;
		}

		/** 优惠券状态 -1:未知(异常)，1:未入账，2:有效，3:失效，7:使用锁定，12:已使用 */
		private int cstate;

		/**
		 * 优惠券状态 -1:未知(异常)，1:未入账，2:有效，3:失效，7:使用锁定，12:已使用
		 */
		public int getCstate() {
			return cstate;
		}

		/**
		 * 充值优惠金额或洗衣优惠单价，单位为0.01元
		 */
		private int sum;

		/** 折扣 */
		private int discount;

		public int getSum() {
			return sum;
		}

		public int getDiscount() {
			return discount;
		}

		public String getSource() {
			return source;
		}

		public int getMax_discount() {
			return max_discount;
		}

		public TimeRangeDetials getTime_range() {
			return time_range;
		}

		public String getUse_range() {
			return use_range;
		}

		/**
		 * Upper bound on the discount as an int; this class only stores and returns it.
		 */
		private int max_discount;
		private TimeRangeDetials time_range;
		private String use_range;
		private String source;

		/**
		 * Links the usage window to this detail; the range keeps its own detail reference, which
		 * is set by the range's constructor.
		 */
		public void setTime_range(TimeRangeDetials time_range) {
			this.time_range = time_range;
		}

		/**
		 * 使用时间范围
		 *
		 */
		public static class TimeRangeDetials {
			/**
			 * 构造方法
			 * @param detials  所属的优惠券详情
			 * @param date  日期
			 * @param time  时间
			 */
			public TimeRangeDetials(CouponListDetials detials, Map date,
					Map time) {
				// The raw Map arguments are stored as they are, so the string-to-string typing of
				// date and time is assumed rather than checked.
				this.detials = detials;
				this.date = date;
				this.time = time;
			}
			final CouponListDetials detials;
			private Map<String, String> date;
			private Map<String, String> time;

			public Map<String, String> getDate() {
				return date;
			}

			public Map<String, String> getTime() {
				return time;
			}

		}

	}

}
