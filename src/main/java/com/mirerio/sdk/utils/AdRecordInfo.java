package com.mirerio.sdk.utils;

import java.io.Serializable;

/**
 * An ad record that Utils backs up to a file and restores.
 */
public class AdRecordInfo implements Serializable {
	/**
	 * Fixed so records already written to file still restore after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
}
