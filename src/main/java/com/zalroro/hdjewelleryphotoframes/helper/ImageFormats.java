/*
 * File extensions in lower case, without dots, that count as images.
 */
package com.zalroro.hdjewelleryphotoframes.helper;

import java.util.Arrays;
import java.util.List;

public class ImageFormats {

	public static final List<String> imageExtensions = Arrays.asList("jpg",
			"jpeg", "png");
}
