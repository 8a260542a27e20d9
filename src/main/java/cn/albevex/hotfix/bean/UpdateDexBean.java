/*
 * Parcelable patch description that reaches UpdateDexService as an Intent extra.
 */
package cn.albevex.hotfix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 补丁信息：version 补丁版本，url 下载地址，md5 校验值，restart 为 true 时打完补丁需退出应用。
 */
public class UpdateDexBean implements Parcelable {
	public String version;
	public String url;
	public String md5;
	public boolean restart;

	public UpdateDexBean() {
	}

	protected UpdateDexBean(Parcel in) {
		version = in.readString();
		url = in.readString();
		md5 = in.readString();
		// restart is carried as an int, 1 for true, to match writeInt. Fields must be read in the
		// same order writeToParcel writes them.
		restart = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(version);
		dest.writeString(url);
		dest.writeString(md5);
		dest.writeInt(restart ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires this, so getParcelableExtra can rebuild the bean through the Parcel
	 * constructor.
	 */
	public static final Creator<UpdateDexBean> CREATOR = new Creator<UpdateDexBean>() {
		@Override
		public UpdateDexBean createFromParcel(Parcel in) {
			return new UpdateDexBean(in);
		}

		@Override
		public UpdateDexBean[] newArray(int size) {
			return new UpdateDexBean[size];
		}
	};
}
