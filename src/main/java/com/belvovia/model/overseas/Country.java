/*
 * Maps a JSON object into a Country; OverSeasMain fills its abroadProductcategory list this way.
 * Every field is a string, and absent keys give empty strings.
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Country {
	public String text;
	public String id;
	public String CountryName;
	public String CountryImg;
	public String productcategory;
	public String fullName;
	public String englishName;
	public String image;

	public static Country fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		Country output = new Country();
		output.text = object.optString("text");
		output.id = object.optString("id");
		// CountryName is read from the "name" key, not from a key of its own name.
		output.CountryName = object.optString("name");
		// CountryImg and image both take the "image" value, so after parsing they hold the same
		// string.
		output.CountryImg= object.optString("image");
		output.fullName= object.optString("fullName");
		output.productcategory=object.optString("productcategory");
		output.image=object.optString("image");
		output.englishName=object.optString("englishName");
		return output;
	}

	
}
