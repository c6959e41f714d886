/*
 * Wraps a list of Coupon objects so the whole list can pass through a Parcel as one typed list,
 * rebuilt element by element with Coupon.CREATOR.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Coupons implements Parcelable {

	List<Coupon> coupon;

	protected Coupons(Parcel in) {
		// Yields a new ArrayList, or null if a null list was written.
		coupon = in.createTypedArrayList(Coupon.CREATOR);
	}

	public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {
		@Override
		public Coupons createFromParcel(Parcel in) {
			return new Coupons(in);
		}

		@Override
		public Coupons[] newArray(int size) {
			return new Coupons[size];
		}
	};

	public List<Coupon> getCoupon() {
		return coupon;
	}

	public void setCoupon(List<Coupon> coupon) {
		this.coupon = coupon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(coupon);
	}
}
