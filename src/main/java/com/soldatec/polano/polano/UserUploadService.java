/*
 * Declares the multipart POST to the upload path, relative to the Retrofit base URL. The user id
 * and file name go as text parts beside the file part.
 */
package com.soldatec.polano.polano;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface of the avatar upload; the host stores the file as images/&lt;user_id&gt;.png.
 */
public interface UserUploadService {
    @Multipart
    @POST("upload")
    Call<ApiResponse> uploadUserFile(@Part("user_id") RequestBody userId, @Part MultipartBody.Part file, @Part("file_name") RequestBody fileName);
}
