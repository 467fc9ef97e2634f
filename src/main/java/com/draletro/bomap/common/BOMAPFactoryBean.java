/*
 * Spring factory bean that reads a configuration resource into one BOMAP instance and then hands
 * out that same instance. The container calls setConfigLocation first, then afterPropertiesSet,
 * which opens the resource stream and builds the BOMAP; getObject returns null until that has
 * happened.
 */
package com.draletro.bomap.common;

import com.draletro.bomap.common.mapper.BOMAP;

import java.io.InputStream;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

public class BOMAPFactoryBean implements FactoryBean, InitializingBean {

    private Resource configLocation;
    private BOMAP mapservice;

    protected BOMAP buildMapService(Resource configLocation) throws Exception {
        InputStream is=configLocation.getInputStream();
        return new BOMAP(is);
    }




    public void afterPropertiesSet() throws Exception {
        if (this.configLocation == null) {
            throw new IllegalArgumentException("configLocation is required");
        }
        mapservice=buildMapService(configLocation);

    }

    public void setConfigLocation(Resource configLocation) {
        this.configLocation = configLocation;
    }

    public Class getObjectType() {
        // Before afterPropertiesSet has run this reports BOMAP itself; afterwards it reports the
        // runtime class of the built instance.
        return (this.mapservice == null ? BOMAP.class : this.mapservice.getClass());
    }

    public boolean isSingleton() {
        return true;
    }

    public Object getObject() throws Exception {
            return this.mapservice;

    }

}
