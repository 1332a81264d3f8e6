// Stand-in for the host app's service router com.yy.router.BaseRouterService.
package com.yy.router;

import com.yy.appbase.service.IBaseLoginService;
import com.yy.appbase.service.IBaseNavigationService;
import com.yy.appbase.service.IYYProtocolService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of host services: the host registers each service under its path, getService(path)
 * returns it (or null). The typed getters read the same registry under fixed paths.
 */
public class BaseRouterService {
    public static final String PATH_LOGIN = "/login/LoginService";
    public static final String PATH_NAVIGATION = "/app/NavigationService";
    public static final String PATH_YY_PROTOCOL = "/app/YYProtocolService";
    public static final String PATH_URI = "/app/UriService";
    public static final String PATH_WEB = "/webservice/WebService";
    public static final String PATH_SUBSCRIBE = "/app/SubscribeService";

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    /** Called by the host: registers (or replaces) the service at [path]. */
    public void registerService(String path, Object service) {
        services.put(path, service);
    }

    public Object getService(String path) {
        return path == null ? null : services.get(path);
    }

    public IYYUriService getYYUriService() {
        return typed(PATH_URI, IYYUriService.class);
    }

    public IWebService getWebService() {
        return typed(PATH_WEB, IWebService.class);
    }

    public ISubscribeService getSubscribeService() {
        return typed(PATH_SUBSCRIBE, ISubscribeService.class);
    }

    public IBaseLoginService getLoginServiceInBase() {
        return typed(PATH_LOGIN, IBaseLoginService.class);
    }

    public IBaseNavigationService getNavigationServiceInBase() {
        return typed(PATH_NAVIGATION, IBaseNavigationService.class);
    }

    public IYYProtocolService getYyProtocolService() {
        return typed(PATH_YY_PROTOCOL, IYYProtocolService.class);
    }

    private <T> T typed(String path, Class<T> cls) {
        Object service = getService(path);
        return cls.isInstance(service) ? cls.cast(service) : null;
    }
}
