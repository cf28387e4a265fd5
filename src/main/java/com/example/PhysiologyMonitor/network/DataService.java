/*
 * Declares two Retrofit POST calls to the backend. One uploads a batch of ECG samples, and the
 * other sends query parameters and receives a page of diagnosis records. Both wrap the result in
 * HttpResponse and return a Call that has not yet been executed.
 */
package com.example.PhysiologyMonitor.network;

import com.example.PhysiologyMonitor.network.dto.EcgData;
import com.example.PhysiologyMonitor.network.dto.Page;
import com.example.PhysiologyMonitor.network.dto.PhysiologyDiagnosis;
import com.example.PhysiologyMonitor.network.dto.PhysiologyParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataService {

    @POST("heartcheck/upload")
    Call<HttpResponse<String>> uploadEcgData(@Body List<EcgData> dataList);

    @POST("heartcheck")
    Call<HttpResponse<Page<List<PhysiologyDiagnosis>>>> getPhysiologyDiagnosisList(@Body PhysiologyParam param);
    
}
