/*
 * Tests for config loading. They cover a root document that pulls in other classpath resources,
 * each as its own namespace, and loads that must fail. They also cover building BOMAP through a
 * Spring factory bean and XmlValidator checking a document against a schema.
 */
package com.draletro.bomap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.mapper.BOMAP;
import com.draletro.bomap.common.util.XmlValidator;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.core.io.ClassPathResource;
import org.xml.sax.SAXException;

public class ConfigLoadingTest {

    /**
     * Wraps bomap elements in a root element carrying the config's XML namespace, ready to pass to
     * the BOMAP constructor.
     */
    private static ByteArrayInputStream root(String resources) {
        return new ByteArrayInputStream(("<c xmlns=\"http://www.huateng.com\">" + resources + "</c>").getBytes());
    }

    @Test
    public void multiFileConfigReadsEachResourceAsItsNamespace() throws Exception {
        // Each resource of multi.xml gets its own namespace, so the two mappers both named "m"
        // differ: a's reads two bytes of "XYZ" and b's reads all three.
        BOMAP bomap = new BOMAP(getClass().getResourceAsStream("/multi.xml"));

        assertEquals("XY", ((Msg) bomap.bytes2object("a.m", "XYZ".getBytes())).getCode());
        assertEquals("XYZ", ((Msg) bomap.bytes2object("b.m", "XYZ".getBytes())).getCode());
    }

    @Test
    public void missingResourceOrNamespaceDeclaredTwiceFails() throws Exception {
        // The first root names a resource that does not exist. The second names the same resource
        // twice, so its namespace is declared twice.
        String[] roots = { "<bomap resource=\"multi-a.xml\"/><bomap resource=\"nope.xml\"/>",
                "<bomap resource=\"multi-a.xml\"/><bomap resource=\"multi-a.xml\"/>" };
        for (String resources : roots) {
            try {
                new BOMAP(root(resources));
                fail(resources);
            } catch (MapperException expected) {
            }
        }
    }

    @Test
    public void springFactoryBeanHandsOutOneWorkingBomap() throws Exception {
        DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
        RootBeanDefinition definition = new RootBeanDefinition(BOMAPFactoryBean.class);
        definition.getPropertyValues().add("configLocation", "classpath:bomap.xml");
        factory.registerBeanDefinition("bomap", definition);

        BOMAP bomap = factory.getBean("bomap", BOMAP.class);

        // The same object comes back from both lookups, so the factory holds one BOMAP and hands
        // it out again.
        assertTrue(bomap == factory.getBean("bomap"));
        assertEquals("AB", ((Msg) bomap.bytes2object("demo.own", "ABCD".getBytes())).getCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void springFactoryBeanNeedsConfigLocation() throws Exception {
        // Called with no configLocation set, this must throw IllegalArgumentException.
        new BOMAPFactoryBean().afterPropertiesSet();
    }

    @Test
    public void xmlValidatorAcceptsValidAndRejectsInvalid() throws Exception {
        // validXml returns true for a valid document. For an invalid one it throws SAXException
        // instead of returning false.
        assertTrue(XmlValidator.validXml(new ByteArrayInputStream("<order qty=\"3\"/>".getBytes()),
                new ClassPathResource("order.xsd").getInputStream()));
        try {
            XmlValidator.validXml(new ByteArrayInputStream("<order qty=\"x\"/>".getBytes()),
                    new ClassPathResource("order.xsd").getInputStream());
            fail();
        } catch (SAXException expected) {
        }
    }
}
