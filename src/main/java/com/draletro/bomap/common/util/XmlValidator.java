/*
 * Checks an XML stream against an XSD stream, building a fresh schema on every call. The method is
 * synchronized on the class, so concurrent validations run one at a time. It either returns true
 * or throws; a document that does not conform surfaces as a SAXException, never as false.
 */
package com.draletro.bomap.common.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XmlValidator {

    /**
     * 判断xml文件是否符合xsd
     * 
     * @param xmlinputStream xml的输入流
     * @param schemaStream xsd的输入流
     * @return
     * @throws SAXException 该异常表示读取了xml文件但是数据异常
     * @throws IOException 该异常表示没有找到文件
     */
    public static synchronized boolean validXml(InputStream xmlinputStream, InputStream schemaStream) throws SAXException, IOException {

        boolean result = false;
        StreamSource schemaSource = new StreamSource(schemaStream);
        try {
            SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema schema = schemaFactory.newSchema(schemaSource);
            Source source = new StreamSource(xmlinputStream);
            Validator validator = schema.newValidator();
            // block external DTDs and schemas referenced from the validated document
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            // With no error handler set, the first schema violation ends validation with a
            // SAXException.
            validator.validate(source);
            result = true;
        }
        catch (SAXException e) {
            // The error is logged and then rethrown, so callers get the same exception.
            LOGGER.error("mapconfig is not valid because " + e.getMessage());
            throw e;
        }
        catch (IOException e) {
            LOGGER.error("not get file because " + e.getMessage());
            throw e;
        }
        // Reached only after validate succeeds, so the result is true here.
        return result;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(XmlValidator.class);

}
