/*
 * Holds one photo entry's strings (thumbnail, avatar, username, path, name, id, time, source) plus
 * an HSuperImageView reference, with every getter and setter declared native so their bodies are
 * not Java code.
 */
package com.belribex.lolicam.entity;

import com.ali.fixHelper;
import com.belribex.lolicam.widget.HSuperImageView;

public class BelribexPhoto {
	private String thumb;
	private String avatar;
	private String username;
	private String photoPath;
	private String photoName;
	private String photoId;
	private String time;
	private HSuperImageView hSuperImageView;
	private String photofrom;

	// Registers the native accessor implementations with the hotfix runtime
	static {
		// The array lists 18 ids, 4505 through 4522, matching the 18 native accessors below; the
		// static block runs at class load, before any accessor can be called.
		fixHelper.fixfunc(new int[]{4505, 4506, 4507, 4508, 4509, 4510, 4511, 4512, 4513, 4514, 4515, 4516, 4517, 4518,
				4519, 4520, 4521, 4522});
	}
	
	/**
	 * A native method with no bound implementation throws UnsatisfiedLinkError when called.
	 */
	public native String getThumb();

	public native void setThumb(String thumb);

	public native String getAvatar();

	public native void setAvatar(String avatar);

	public native String getUsername();

	public native void setUsername(String username);

	public native String getTime();

	public native void setTime(String time);

	public native String getPhotoPath();

	public native void setPhotoPath(String photoPath);

	public native String getPhotoName();

	public native void setPhotoName(String photoName);

	public native String getPhotoId();

	public native void setPhotoId(String photoId);

	public native HSuperImageView gethSuperImageView() ;

	public native void sethSuperImageView(HSuperImageView hSuperImageView) ;
	
	public native String getPhotofrom();

	public native void setPhotofrom(String photofrom) ;

	
}
