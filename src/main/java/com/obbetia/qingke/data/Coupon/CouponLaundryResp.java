/*
 * Response holding a list of laundry coupon details, nested as response, data holder, detail and
 * optional time range. Each nested object keeps a final back-reference to the object that created
 * it, fixed at construction. A detail cannot change after construction except for its selection
 * flag and its time range, which have setters.
 */
package com.obbetia.qingke.data.Coupon;

import com.obbetia.qingke.data.BaseResp;

import java.util.List;
import java.util.Map;

/**
 * 
 * 洗衣优惠券响应
 *
 */
public class CouponLaundryResp extends BaseResp {
	
	private CouponLaundryDatas data;
	

	public CouponLaundryDatas getData() {
		return data;
	}

	//洗衣数据集合
	public static class CouponLaundryDatas {
		/**
		 * Owning response, set once in the constructor; the list is not passed in here.
		 */
		final  CouponLaundryResp parent;
		
		public CouponLaundryDatas(CouponLaundryResp resp){
			this.parent=resp;
		}

		private List<CouponLaundryDetials> list;

		public List<CouponLaundryDetials> getList() {
			return list;
		}
		
	}
	
	/**
	 *  洗衣详情
	 *
	 */
	public static class CouponLaundryDetials {
		
		final  CouponLaundryResp parent;
		
		/**
		 * The false initializer is replaced by the constructor argument, so after construction
		 * only setSelected changes this flag.
		 */
		private boolean isSelected=false;
		
		/**
		 * Stores the values passed in; ccode, max_discount and time_range are not arguments and
		 * stay 0 or null unless filled elsewhere, and time_range can be set through setTime_range.
		 */
		public CouponLaundryDetials(CouponLaundryResp resp,int ctype,int lmode,int sum,int discount,String use_range, boolean isSelected,String source){
			this.parent=resp;
			this.ctype=ctype;
			this.lmode=lmode;
			this.sum=sum;
			this.discount=discount;
			this.use_range=use_range;
			this.isSelected=isSelected;
			this.source=source;
		}

		private int ctype;
		private int lmode;
		private String ccode;
		
		public int getCtype() {
			return ctype;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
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
		private int sum;
		private int discount;
		private String source ;

		
		public String getSource() {
			return source;
		}

		public int getDiscount() {
			return discount;
		}

		public int getMax_discount() {
			return max_discount;
		}

		public TimeRangeLaundryDetials getTime_range() {
			return time_range;
		}

		public String getUse_range() {
			return use_range;
		}

		private int max_discount;
		private TimeRangeLaundryDetials time_range;
		private String use_range;
		
		/**
		 * Attaches the usage time window; the range is built separately with its own reference to
		 * a detail, so the caller links both sides.
		 */
		public void setTime_range(TimeRangeLaundryDetials time_range) {
			this.time_range = time_range;
		}

		/**
		 * 使用时间范围
		 *
		 */
		public static class TimeRangeLaundryDetials {
			/**
			 * 构造方法
			 * @param detials  所属的优惠券详情
			 * @param date  日期
			 * @param time  时间
			 */
			public TimeRangeLaundryDetials(CouponLaundryDetials detials, Map date,
					Map time) {
				// The raw Map arguments are stored as they are, so the string-to-string typing of
				// date and time is assumed rather than checked.
				this.detials = detials;
				this.date = date;
				this.time = time;
			}

			/**
			 * Detail this range belongs to, fixed at construction.
			 */
			final CouponLaundryDetials detials;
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
