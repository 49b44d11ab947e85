/*
 * Response extending BaseResp whose data list holds per-washer status entries. Each WashDetail is
 * Parcelable, so it can pass between Android components, and it writes and reads its fields in one
 * fixed order.
 */
package com.obbetia.qingke.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <Pre>
 * 	功能说明：正在洗衣的洗衣的状态返回
 * </Pre>
 */

public class WashingStatusResp extends BaseResp {

	public static class WashDetail implements Parcelable {
		public String washer_id;
		public boolean is_myself;
		public int work_status_code;
		public String work_status_msg;
		public int ws_show_code;
		public String ws_show_msg;

		public int wash_exception_code;
		public String wash_exception_msg;

		public int wash_mode_code;
		public String wash_mode_msg;

		public int wash_state_code;
		public String wash_state_msg;
		public int wash_remain_time;
		public int wash_cost_time;

		public WashDetail() {
			super();
		}

		/**
		 * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field
		 * in one method but not the other shifts every later read onto the wrong value.
		 */
		public WashDetail(Parcel in) {
			super();
			washer_id = in.readString();
			// The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte
			// reads back as true.
			is_myself = (in.readByte() != 0);

			work_status_code = in.readInt();
			work_status_msg = in.readString();

			ws_show_code = in.readInt();
			ws_show_msg = in.readString();

			wash_exception_code = in.readInt();
			wash_exception_msg = in.readString();

			wash_mode_code = in.readInt();
			wash_mode_msg = in.readString();

			wash_state_code = in.readInt();
			wash_state_msg = in.readString();

			wash_remain_time = in.readInt();
			wash_cost_time = in.readInt();
		}

		/**
		 * Returns 0 because no file descriptors are written.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(washer_id);
			dest.writeByte((byte) (is_myself ? 1 : 0));

			dest.writeInt(work_status_code);
			dest.writeString(work_status_msg);

			dest.writeInt(ws_show_code);
			dest.writeString(ws_show_msg);

			dest.writeInt(wash_exception_code);
			dest.writeString(wash_exception_msg);

			dest.writeInt(wash_mode_code);
			dest.writeString(wash_mode_msg);

			dest.writeInt(wash_state_code);
			dest.writeString(wash_state_msg);

			dest.writeInt(wash_remain_time);
			dest.writeInt(wash_cost_time);
		}

		/**
		 * Android looks this static field up by name to rebuild a WashDetail from a parcel;
		 * newArray makes typed arrays of the given size.
		 */
		public static final Parcelable.Creator<WashDetail> CREATOR = new Parcelable.Creator<WashDetail>() {
			public WashDetail createFromParcel(Parcel in) {
				return new WashDetail(in);
			}

			public WashDetail[] newArray(int size) {
				return new WashDetail[size];
			}
		};
	}

	public List<WashDetail> data;

}
