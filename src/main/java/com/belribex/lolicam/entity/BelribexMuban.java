package com.belribex.lolicam.entity;

import com.ali.fixHelper;

public class BelribexMuban {
	private String photoPath;
	private String zipFolder;
	private String zipPath;

	// Registers the native accessor implementations with the hotfix runtime
	static {
		fixHelper.fixfunc(new int[]{3878, 3879, 3880, 3881, 3882, 3883});
	}
	
	/**
	 * All six accessors are native and have no Java body, so calling one whose implementation was
	 * never registered throws UnsatisfiedLinkError.
	 */
	public native String getPhotoPath();

	public native void setPhotoPath(String photoPath);
	
	public native String getZipFolder();

	public native void setZipFolder(String zipFolder);
	
	public native String getZipPath();

	public native void setZipPath(String zipPath);
}
