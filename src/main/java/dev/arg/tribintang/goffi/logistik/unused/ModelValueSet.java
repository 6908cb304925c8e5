/*
 * Gson model holding a JSON "valueset" array of doubles.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import com.google.gson.annotations.SerializedName;

public class ModelValueSet {
	@SerializedName("valueset")
	public double[] valueset;
}
