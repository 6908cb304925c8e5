package dev.arg.tribintang.goffi.logistik.appUtility;

import unnamed.MediaTypes;
import unnamed.TextBody;

public class RetrofitInstance {

    public RetrofitInstance(){

    }

    public TextBody createPartFromString(String value) {
        return TextBody.create(MediaTypes.plainText, value);
    }

}
