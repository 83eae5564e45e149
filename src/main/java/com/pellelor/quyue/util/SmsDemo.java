package com.pellelor.quyue.util;

import android.content.Context;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;
import com.pellelor.yuemo.R;

import java.util.Random;

/**
 * Sends a 4-digit verification code by Aliyun SMS and keeps it in the preferences "verificode"
 * under "code", where the code screens compare it. The SMS endpoint is the string resource
 * sms_endpoint, overridden by the system property "yuemo.sms".
 */
public class SmsDemo {

    public static SendSmsResponse sendSms(String phone, Context context) throws ClientException {
        String code = String.format("%04d", new Random().nextInt(10000));
        context.getSharedPreferences("verificode", Context.MODE_PRIVATE).edit().putString("code", code).commit();
        String domain = System.getProperty("yuemo.sms", context.getString(R.string.sms_endpoint));
        DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", "Dysmsapi", domain);
        DefaultProfile profile = DefaultProfile.getProfile("cn-hangzhou",
                context.getString(R.string.sms_access_key_id), context.getString(R.string.sms_access_key_secret));
        SendSmsRequest request = new SendSmsRequest();
        request.setProtocol(ProtocolType.HTTP);
        request.setAcceptFormat(FormatType.JSON);
        request.setPhoneNumbers(phone);
        request.setSignName(context.getString(R.string.sms_sign_name));
        request.setTemplateCode(context.getString(R.string.sms_template_code));
        request.setTemplateParam("{\"code\":\"" + code + "\"}");
        return new DefaultAcsClient(profile).getAcsResponse(request);
    }
}
