package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * All comparisons use ordinal, so a new version must go in its chronological place, normally at
 * the end.
 */
public enum EServiceVersion {
	// enum fields sorted in chronological order, from the oldest to
	// the newest - most recent last
	VER_1_0, VER_1_1, VER_1_2, VER_1_3, VER_1_4, VER_1_5, VER_1_6, VER_1_7, VER_1_8, VER_1_9, VER_1_10, VER_1_10_1, VER_1_11, VER_1_12, VER_1_13, VER_1_14, VER_1_15, VER_1_16, VER_1_17, VER_1_18, VER_1_19,VER_1_20, VER_1_21;

	/**
	 * Checks if current version is greater or equals to versionToCompare.<br>
	 * Null is considered as lesser than any version
	 */
	public boolean geNullable(EServiceVersion versionToCompare) {
		if (versionToCompare == null) {
			return true;
		}

		// Example: VER_1_2.geNullable(VER_1_3) is false, and VER_1_3.geNullable(VER_1_3) is true.
		if (ordinal() < versionToCompare.ordinal()) {
			return false;
		}
		return true;
	}

	/**
	 * Checks if current version is lesser or equals to versionToCompare.<br>
	 * Null is considered as greater than any version
	 */
	public boolean leNullable(EServiceVersion versionToCompare) {
		if (versionToCompare == null) {
			return true;
		}

		// Example: VER_1_3.leNullable(VER_1_2) is false, and VER_1_2.leNullable(VER_1_2) is true.
		if (ordinal() > versionToCompare.ordinal()) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the newest version of service, i.e. the enum value with the
	 * greatest ordinal
	 */
	public static EServiceVersion getLatestVersion() {
		// The result is always the last declared constant, since ordinals rise in declaration
		// order.
		EServiceVersion newestVersion = null;
		int maxOrdinal = 0;

		for (EServiceVersion version : values()) {
			if (newestVersion == null) {
				// first iteration
				maxOrdinal = version.ordinal();
				newestVersion = version;
			} else if (maxOrdinal < version.ordinal()) {
				// keep the version with the greatest ordinal so far
				maxOrdinal = version.ordinal();
				newestVersion = version;
			}
		}

		return newestVersion;
	}
}
