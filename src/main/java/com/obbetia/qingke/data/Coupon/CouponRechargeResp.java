/*
 * Response holding a list of recharge coupon details, using the same nesting of response, data
 * holder, detail and time range, with back-references, as the other coupon responses. Each
 * recharge detail adds a mutable selection flag beside its amount, discount, usage range and
 * source.
 */
package com.obbetia.qingke.data.Coupon;

import com.obbetia.qingke.data.BaseResp;

import java.util.List;
import java.util.Map;

/**
 * 充值优惠券响应
 *
 */
public class CouponRechargeResp extends BaseResp {
	
	private CouponRechargeDatas data;

	public CouponRechargeDatas getData() {
		return data;
	}

	//充值数据集合
	public static class CouponRechargeDatas {
		final CouponRechargeResp parent;
		public CouponRechargeDatas(CouponRechargeResp parent ){
			this.parent=parent;
		}
		private List<CouponRechargeDetials> list;

		public List<CouponRechargeDetials> getList() {
			return list;
		}
	}
	//充值详情
	public static class CouponRechargeDetials {
		final CouponRechargeResp parent;
		/**
		 * Takes only amount, discount, usage range, selection and source; ctype, lmode, ccode and
		 * max_discount stay 0 or null, and time_range stays null until setTime_range is called.
		 */
		public CouponRechargeDetials(CouponRechargeResp resp,int sum,int discount,String use_range,boolean isSelected,String source){
			this.parent=resp;
			this.sum=sum;
			this.discount=discount;
			this.use_range=use_range;
			this.isSelected=isSelected;
			this.source=source;
		}
		private int ctype;
		private int lmode;
		
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public int getCtype() {
			return ctype;
		}

		public int getLmode() {
			return lmode;
		}

		public String getCcode() {
			return ccode;
		}

		public int getSum() {
			return sum;
		}

		public int getDiscount() {
			return discount;
		}

		public int getMax_discount() {
			return max_discount;
		}

		public TimeRangeRechangeDetials getTime_range() {
			return time_range;
		}
		public String getSource() {
			return source;
		}
		/**
		 * Has no initializer, but the only constructor assigns it, so its starting value is the
		 * argument passed in.
		 */
		private boolean isSelected;

	    public void setTime_range(TimeRangeRechangeDetials time_range) {
			this.time_range = time_range;
		}

		public String getUse_range() {
			return use_range;
		}

		private String ccode;
		private int sum;
		private int discount;
		private int max_discount;
		private TimeRangeRechangeDetials time_range;
		private String use_range;
		private String source;

		//时间范围
		public static class TimeRangeRechangeDetials {
			/**
			 * Owning detail, fixed at construction.
			 */
			final CouponRechargeDetials detials;
			public TimeRangeRechangeDetials(CouponRechargeDetials detials, Map date,
					Map time) {
				// The raw Map arguments are stored as they are, so the string-to-string typing of
				// date and time is assumed rather than checked.
				this.detials = detials;
				this.date = date;
				this.time = time;
			}
			private Map<String,String> date;
			private Map<String,String> time;
			
			public Map<String, String> getDate() {
				return date;
			}
			public Map<String, String> getTime() {
				return time;
			}


		}


	}
}
