/*
 * Holds the settings passed to OneKeyLogin.init: three nested setting blocks named CM, CT and CU,
 * a monitor, an app id and an app version. Each block has its own fluent Builder whose build
 * applies default timeouts, and the outer Builder assembles the finished blocks into one config.
 * All fields are public, so values can also be set directly without going through any builder.
 */
package com.bytedance.sdk.onekeylogin.library;

public class OneKeyLoginConfig {
  public CMSettingConfig cmSettingConfig;
  public CTSettingConfig ctSettingConfig;
  public CUSettingConfig cuSettingConfig;
  public IOneKeyMonitor monitor;
  public String byteDanceAppId;
  public String appVersion;

  /**
   * Leaves every field null, so each getter returns null until the public fields are assigned
   * directly.
   */
  public OneKeyLoginConfig() {
  }

  /**
   * Private, so outside this class a populated instance comes only from Builder.build. It assigns
   * each builder reference as is, with no defaults or checks, so unset blocks stay null.
   */
  private OneKeyLoginConfig(Builder builder) {
    cmSettingConfig = builder.cmSettingConfig;
    ctSettingConfig = builder.ctSettingConfig;
    cuSettingConfig = builder.cuSettingConfig;
    monitor = builder.monitor;
    byteDanceAppId = builder.byteDanceAppId;
    appVersion = builder.appVersion;
  }

  public CMSettingConfig getCmSettingConfig() {
    return cmSettingConfig;
  }

  public CTSettingConfig getCtSettingConfig() {
    return ctSettingConfig;
  }

  public CUSettingConfig getCuSettingConfig() {
    return cuSettingConfig;
  }

  public IOneKeyMonitor getMonitor() {
    return monitor;
  }

  public String getByteDanceAppId() {
    return byteDanceAppId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public static class CUSettingConfig {
    public String appId;
    public String appSecret;
    public long overTime;

    public CUSettingConfig() {
    }

    /**
     * Any overTime of zero or less falls back to 3000. For example, an unset builder (0) or
     * setOverTime(-5) gives 3000, while setOverTime(1500) keeps 1500.
     */
    public CUSettingConfig(Builder builder) {
      appId = builder.appId;
      appSecret = builder.appSecret;
      overTime = builder.overTime > 0 ? builder.overTime : 3000;
    }

    /**
     * Setters return this so calls can be chained. Fields never set stay null or 0, and the 0 then
     * picks up the 3000 default in the constructor.
     */
    public static class Builder {
      public String appId;
      public String appSecret;
      public long overTime;

      public Builder setAppId(String appId) {
        this.appId = appId;
        return this;
      }

      public Builder setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
      }

      public Builder setOverTime(long overTime) {
        this.overTime = overTime;
        return this;
      }

      public CUSettingConfig build() {
        return new CUSettingConfig(this);
      }
    }
  }

  public static class CTSettingConfig {
    public String appKey;
    public String appSecret;
    public long connTimeout;
    public long readTimeout;
    public long totalTimeout;
    public boolean showLog;
    public String logTag;

    /**
     * There is no no-arg constructor here, so a CTSettingConfig is built only from a Builder. Each
     * timeout falls back to 3000 on its own: connTimeout 0 with readTimeout 5000 gives 3000 and
     * 5000.
     */
    public CTSettingConfig(Builder builder) {
      appKey = builder.appKey;
      appSecret = builder.appSecret;
      connTimeout = builder.connTimeout > 0 ? builder.connTimeout : 3000;
      readTimeout = builder.readTimeout > 0 ? builder.readTimeout : 3000;
      totalTimeout = builder.totalTimeout > 0 ? builder.totalTimeout : 3000;
      // showLog and logTag pass through unchanged, so logTag is null unless setLogTag was called.
      showLog = builder.showLog;
      logTag = builder.logTag;
    }

    public boolean isShowLog() {
      return showLog;
    }

    public String getLogTag() {
      return logTag;
    }

    public static class Builder {
      public String appKey;
      public String appSecret;
      public long connTimeout;
      public long readTimeout;
      public long totalTimeout;
      public boolean showLog;
      public String logTag;

      public Builder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
      }

      public Builder setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
      }

      public Builder setConnTimeout(long connTimeout) {
        this.connTimeout = connTimeout;
        return this;
      }

      public Builder setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
      }

      public Builder setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
      }

      public Builder setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
      }

      public Builder setTotalTimeout(long totalTimeout) {
        this.totalTimeout = totalTimeout;
        return this;
      }

      public CTSettingConfig build() {
        return new CTSettingConfig(this);
      }
    }
  }

  public static class CMSettingConfig {
    public String appId;
    public String appKey;
    public long overTime;

    /**
     * Same rule as the other blocks: overTime of zero or less becomes 3000.
     */
    public CMSettingConfig(Builder builder) {
      appId = builder.appId;
      appKey = builder.appKey;
      overTime = builder.overTime > 0 ? builder.overTime : 3000;
    }

    public static class Builder {
      public String appId;
      public String appKey;
      public long overTime;

      public Builder setAppId(String appId) {
        this.appId = appId;
        return this;
      }

      public Builder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
      }

      public Builder setOverTime(long overTime) {
        this.overTime = overTime;
        return this;
      }

      public CMSettingConfig build() {
        return new CMSettingConfig(this);
      }
    }
  }

  /**
   * Any block or value left unset is null in the built config. build can be called again, and each
   * call yields a new config that shares the same nested block objects.
   */
  public static class Builder {
    public CMSettingConfig cmSettingConfig;
    public CTSettingConfig ctSettingConfig;
    public CUSettingConfig cuSettingConfig;
    public IOneKeyMonitor monitor;
    public String byteDanceAppId;
    public String appVersion;

    public Builder setCMSettingConfig(CMSettingConfig cmSettingConfig) {
      this.cmSettingConfig = cmSettingConfig;
      return this;
    }

    public Builder setCTSettingConfig(CTSettingConfig ctSettingConfig) {
      this.ctSettingConfig = ctSettingConfig;
      return this;
    }

    public Builder setCUSettingConfig(CUSettingConfig cuSettingConfig) {
      this.cuSettingConfig = cuSettingConfig;
      return this;
    }

    public Builder setMonitor(IOneKeyMonitor monitor) {
      this.monitor = monitor;
      return this;
    }

    public Builder setByteDanceAppId(String byteDanceAppId) {
      this.byteDanceAppId = byteDanceAppId;
      return this;
    }

    public Builder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    public OneKeyLoginConfig build() {
      return new OneKeyLoginConfig(this);
    }
  }
}
