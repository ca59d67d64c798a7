/*
 * Gson fills these two fields from the message and success keys of a JSON reply, and the getters
 * only read them.
 */
package com.soldatec.polano.polano;

import com.google.gson.annotations.SerializedName;

public class ApiResponse
{
    @SerializedName("message")
    String message;

    @SerializedName("success")
    boolean success;

    public String getMessage()
    {
        return message;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
