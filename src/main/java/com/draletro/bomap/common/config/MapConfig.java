/*
 * Passes the XML configuration stream to a new ConfigReader on each call and returns the BOmaps it
 * builds, keeping no state between calls.
 */
package com.draletro.bomap.common.config;

import com.draletro.bomap.common.beans.BOmaps;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取xml配置文件
 * 
 * 
 */
public class MapConfig {
	
	public BOmaps processconfig(InputStream inputStream) throws Exception 
	{
		ConfigReader reader = new ConfigReader();
		return reader.processxml(inputStream);
	}

	private static final Logger LOG = LoggerFactory
	.getLogger(MapConfig.class);
}
