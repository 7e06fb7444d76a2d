/*
 * Issues device requests: binding and unbinding by MAC, paged listing, editing child info,
 * details, and lock control plus status and coordinate queries keyed by an IMEI string. Every
 * method puts its fields into Params, serializes them, attaches a SignatureEntity for the path and
 * POST method to the callback, and then posts to Url.IP plus that path with the caller's what
 * code. Binding is the only method that rewrites an input before sending it.
 */
package com.lorlemex.bikeassistant.base.business.impl;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.service.DeviceService;
import com.lorlemex.bikeassistant.other.http.OkHttpUtil;
import com.lorlemex.bikeassistant.other.http.Params;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.http.mint.SignatureEntity;
import com.lorlemex.bikeassistant.other.http.mint.SignatureUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.view.index.entity.BindDeviceEntity;
import com.lorlemex.bikeassistant.view.index.entity.ChildInfoEntity;

public class DeviceServiceImpl implements DeviceService {

    @Override
    public void Binding(RequestCallback callback, int what, BindDeviceEntity entity) {
        Params params = new Params();
        /* device type 8102 is sent its MAC without colons */
        if (entity.DeviceType == 8102) {
            // replaceAll treats ":" as a regex that matches a literal colon, so AA:BB:CC:DD:EE:FF
            // becomes AABBCCDDEEFF. DeviceMac must not be null here, or this line throws.
            String mac = entity.DeviceMac.replaceAll(":", "");
            params.put("DeviceMac", mac);
        } else {
            params.put("DeviceMac", entity.DeviceMac);
        }
        // Type and name are sent for every device type, after the MAC branch.
        params.put("DeviceType", entity.DeviceType);
        params.put("DeviceName", entity.DeviceName);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity signature = new SignatureEntity("/v1/Device/Binding", "POST", signatureData);
        callback.addSignatureToHead(signature);

        OkHttpUtil.post(Url.IP + "/v1/Device/Binding", params, callback, what);
    }

    @Override
    public void UnBinding(RequestCallback callback, int what, String mac) {
        Params params = new Params();
        // The mac goes out as given, with no colon removal, whatever the device type.
        params.put("DeviceMac", mac);

        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity entity = new SignatureEntity("/v1/Device/UnBinding", "POST", signatureData);
        callback.addSignatureToHead(entity);

        OkHttpUtil.post(Url.IP + "/v1/Device/UnBinding", params, callback, what);
    }

    @Override
    public void Fetch(RequestCallback callback, int what, int skip) {
        Params params = new Params();
        // A what of 101 forces Skip to 0 regardless of skip. For example, what 101 with skip 30
        // sends 0, while what 102 with skip 30 sends 30.
        params.put("Skip", what == 101 ? 0 : skip);
        params.put("Take", 10);
        String signatureData = SignatureUtil.serializeData(params);

        SignatureEntity signature = new SignatureEntity("/v1/Device/Fetch", "POST", signatureData);
        callback.addSignatureToHead(signature);

        OkHttpUtil.post(Url.IP + "/v1/Device/Fetch", params, callback, what);
    }

    @Override
    public void ModifyChildInfo(RequestCallback callback, int what, ChildInfoEntity entity) {
        // Only DeviceMac is required. Name, Age, Sex and Address are each sent only when
        // NullUtil.isNotNull accepts them, so any field left null is omitted from both the body
        // and the signature.
        Params params = new Params();
        params.put("DeviceMac", entity.DeviceMac);
        if (NullUtil.isNotNull(entity.Name))
        params.put("Name", entity.Name);
        if (NullUtil.isNotNull(entity.Age))
        params.put("Age", entity.Age);
        if (NullUtil.isNotNull(entity.Sex))
        params.put("Sex", entity.Sex);
        if (NullUtil.isNotNull(entity.Address))
        params.put("Address", entity.Address);
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity signature = new SignatureEntity("/v1/Device/ModifyChildInfo", "POST", signatureData);
        callback.addSignatureToHead(signature);

        OkHttpUtil.post(Url.IP + "/v1/Device/ModifyChildInfo", params, callback, what);
    }

    @Override
    public void Details(RequestCallback callback, int what, String id) {
        // The two-argument Params constructor builds a body with a single Id entry.
        Params params = new Params("Id", id);
        String signatureData = SignatureUtil.serializeData(params);

        SignatureEntity signature = new SignatureEntity("/v1/Device/Details", "POST", signatureData);
        callback.addSignatureToHead(signature);

        OkHttpUtil.post(Url.IP + "/v1/Device/Details",params, callback, what);
    }

    @Override
    public void lockOrUnLockVertical(RequestCallback callback, int what, String imeiCode, int lockType) {
        Params params = new Params();
        // The IMEI string is sent under the DeviceId key, and lockType passes through unchanged.
        params.put("DeviceId", imeiCode);
        params.put("LockType", lockType);
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity signature = new SignatureEntity("/v1/Device/LockOrUnLockVertical", "POST", signatureData);
        callback.addSignatureToHead(signature);
        OkHttpUtil.post(Url.IP + "/v1/Device/LockOrUnLockVertical", params, callback, what);
    }

    @Override
    public void queryVerticalStatus(RequestCallback callback, int what, String imeiCode) {
        Params params = new Params();
        // The status and coordinate queries share this one-field body and differ only in path.
        params.put("DeviceId", imeiCode);
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity signature = new SignatureEntity("/v1/Device/QueryVerticalStatus", "POST", signatureData);
        callback.addSignatureToHead(signature);
        OkHttpUtil.post(Url.IP + "/v1/Device/QueryVerticalStatus", params, callback, what);
    }

    @Override
    public void queryVerticalCoordinate(RequestCallback callback, int what, String imeiCode) {
        Params params = new Params();
        params.put("DeviceId", imeiCode);
        String signatureData = SignatureUtil.serializeData(params);
        SignatureEntity signature = new SignatureEntity("/v1/Device/QueryVerticalCoordinate", "POST", signatureData);
        callback.addSignatureToHead(signature);
        OkHttpUtil.post(Url.IP + "/v1/Device/QueryVerticalCoordinate", params, callback, what);
    }
}
