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
	 * Plain accessors of the three paths.
	 */
	public String getPhotoPath() {
		return this.photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	public String getZipFolder() {
		return this.zipFolder;
	}

	public void setZipFolder(String zipFolder) {
		this.zipFolder = zipFolder;
	}
	
	public String getZipPath() {
		return this.zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}
}
