/*
 * Gson model holding a JSON "xLabels" array of label strings.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import com.google.gson.annotations.SerializedName;

public class ModelXlabels {
	@SerializedName("xLabels")
	public String[] xLabels;
}
