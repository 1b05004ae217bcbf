/*
 * Mutable bean of five strings that describe the provisioning application and the device it runs
 * on. It travels inside CreateAPForWifiProvisioneeRequest, where Gson writes each field under its
 * own name, so renaming a field changes the JSON key the service receives.
 */
package com.amazon.devicesetupservice.v1;

/**
 * Describes the provisioner (this app on this device) to the device setup service.
 */
public class ProvisionerInfo {
    /**
     * Every field stays null until its setter runs, and the default Gson instance leaves null
     * fields out, so an unset value is simply absent from the request.
     */
    private String application;
    private String applicationVersion;
    private String deviceModel;
    private String firmwareVersion;
    private String manufacturer;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
