/*
 * Maps one configured field between a binary stream and a property of an object graph, using OGNL
 * expressions for both the field's width and its property path. buildself copies the dictionary
 * name, width, property and codec alias from a FieldBean, fills a missing codec or width from a
 * DictionaryBean, and creates the codec by reflection as either a fixed-width value codec or an
 * extend codec. byteToObject evaluates the width, obtains bytes (or lets the extend codec read
 * them), decodes them and stores the result through the property expression; objectToByte reads
 * the property, encodes it to the width and writes it. Parsed expression nodes are kept in fields
 * between calls, and every failure is logged and rethrown as a MapperException naming the property
 * and mapper id.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.DictionaryBean;
import com.draletro.bomap.common.beans.FieldBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.codec.face.IExtendValueCodec;
import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.codec.impl.value.ValueCodecDefaultProc;
import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.util.ClassTypeTools;
import com.draletro.bomap.common.util.ConvertTools;
import com.draletro.bomap.common.util.ReflectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import ognl.Node;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mapper中的<Field>...</Field>的内部元素对象,实现相关的二进制序列和java对象的映射操作
 */
public class FieldElement extends BasicElement {
	private static final Logger LOGGER = LoggerFactory.getLogger(FieldElement.class);

	/**
	 * Used only when extendvaluecodc is null; it decodes an array of exactly width bytes and
	 * encodes a value into width bytes.
	 */
	private IValueCodec valuecodec;

	/**
	 * Takes priority over valuecodec in both directions; on decode it reads from the stream
	 * itself, while on encode it still receives the evaluated width.
	 */
	private IExtendValueCodec extendvaluecodc;

	protected IValueCodec getValuecodec() {
		return valuecodec;
	}

	protected void setValuecodec(IValueCodec valuecodec) {
		this.valuecodec = valuecodec;
	}

	protected IExtendValueCodec getExtendvaluecodc() {
		return extendvaluecodc;
	}

	protected void setExtendvaluecodc(IExtendValueCodec extendvaluecodc) {
		this.extendvaluecodc = extendvaluecodc;
	}

	/**
	 * codec字符串，字符串为为codec的别名
	 */
	private String valuecodecString = null;

	/**
	 * 字段的二进制长度<br>
	 * 字段的二进制实际长度，注意扩展codec自行决定了二进制长度，无需在此配置<br>
	 */
	private String widthExpression = null;

	/**
	 * ognl表达式,获取对象的ognl表达式
	 */
	private String propertyExpression = null;

	/**
	 * 设置字典
	 */
	private String dic = null;

	/**
	 * Node last returned by getExpressNodeCompareNode for widthExpression, passed back in on the
	 * next call; propertyExpressionNode below does the same for propertyExpression.
	 */
	private Node widthExpressionNode = null;

	private Node propertyExpressionNode = null;

	/**
	 * 从input中根据mapper映射的情况取出字节，并转换为java对象放入到rootobj中,rootobj为顶级根对象
	 * 
	 * @param inStream
	 * @param rootobj
	 * @throws Exception 
	 */
	@Override
	public Object byteToObject(InputStream inStream, OgnlContext context, Object rootobj) throws Exception {
		// The width is evaluated even when an extend codec will decode, so a broken width
		// expression fails this call even though the extend codec never uses the number.
		int width = 0;
		try {
			// The expression result must be a Number, e.g. "8" yields Integer 8 and width 8; a
			// non-numeric result or null fails here and is wrapped in MapperException.
			Number num = (Number) getWidthExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
			width = num.intValue();
		} catch (Exception e) {
			LOGGER.error("the property [{}] of mapper [{}] width [{}] has problem", getBaseExpression(), getMapperid(),
			        getWitdthExpression());
			throw new MapperException("the property [" + getBaseExpression() + "]  of mapper [" + getMapperid()
			        + "]  width [" + getWitdthExpression() + "] has problem", e);
		}
		Object value = null;
		// Branch chosen by which codec buildself installed; the extend codec decides how many
		// bytes it consumes.
		if (extendvaluecodc != null) {
			try {
				// 请注意，使用扩展解码器的情况下，读取的数据长度由解码代码自行处理
				value = extendvaluecodc.decoder(inStream);
			} catch (Exception e) {
				LOGGER.error("the extendcodec decoding at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
				        getMapperid());
				throw new MapperException("the extendcodec decoding at  property [" + getBaseExpression()
				        + "]  of mapper [" + getMapperid() + "]  has problem", e);
			}
		}
		else {
			// 获取字节对
			byte[] valuebytes = new byte[width];
			// A negative width throws NegativeArraySizeException on the allocation above, outside
			// any try, so it reaches the caller unwrapped.
			int readed = 0;
			try {
				// read may return fewer bytes than asked, so the loop repeats, e.g. width 10
				// filled by reads of 6 then 4; width 0 skips the loop and decodes an empty array.
				while (readed < width) {
					int count = inStream.read(valuebytes, readed, width - readed);
					// A negative count means the stream ended before width bytes arrived; raising
					// IOException routes it to the catch below.
					if (count < 0) {
						throw new IOException("unexpected end of stream");
					}
					readed += count;
				}
			} catch (IOException e) {
				LOGGER.error("the property [{}] of mapper [{}] read bytes has problem", getBaseExpression(),
				        getMapperid());
				throw new MapperException("the property  [" + getBaseExpression() + "]  of mapper [" + getMapperid()
				        + "] read bytes has problem", e);
			}
			// use codec decoder codec
			try {
				value = valuecodec.decoder(valuebytes);
			} catch (Exception e) {
				// The undecodable bytes are logged as hex to show what the codec rejected.
				LOGGER.error(
				        "the codec decoding at  property [{}] of mapper [{}]  has problem,input byte hex is [{}]",
				        getBaseExpression(), getMapperid(), ConvertTools.bytesToHexString(valuebytes));
				throw new MapperException("the codec decoding at  property [" + getBaseExpression() + "] of mapper "
				        + getMapperid() + " has problem", e);
			}
		}
		// set root object
		try {
			Node tmppropertyExpressionNode = getPropertyExpressionNode(context, rootobj);
			// The value is set on the object returned by getnotnullnestedobject rather than on
			// rootobj directly, and that same object is returned to the caller.
			Object rootobj1 = getnotnullnestedobject(context, rootobj, tmppropertyExpressionNode);
			tmppropertyExpressionNode.getAccessor().set(context, rootobj1, value);
			return rootobj1;
		} catch (Exception e) {
			LOGGER.error("the PropertyExpression at  property [{}] of mapper [{}]  has problem",
			        getBaseExpression(), getMapperid());
			throw new MapperException("the PropertyExpression at  property [" + getBaseExpression() + "] of mapper ["
			        + getMapperid() + "]  has problem", e);
		}
	}

	/**
	 * 将内存对象转换成字节流，写入outStream;rootobj为顶级根对象
	 * 
	 * @param outStream
	 * @param rootobj
	 * @throws Exception 
	 */
	@Override
	public OutputStream objectToByte(OutputStream outStream, OgnlContext context, Object rootobj) throws Exception {
		// Same width evaluation as in byteToObject; the number is handed to whichever codec
		// encodes.
		int width = 0;
		try {
			Number num = (Number) getWidthExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
			width = num.intValue();
		} catch (Exception e) {
			LOGGER.error("the property [{}] of mapper [{}] width [{}] has problem", getBaseExpression(), getMapperid(),
			        getWitdthExpression());
			throw new MapperException("the property [" + getBaseExpression() + "] of mapper [" + getMapperid()
			        + "]  width [" + getWitdthExpression() + "] has problem", e);
		}
		// 里面运行还是相关的属性表达式
		Object value;
		try {
			// The property is read from the top-level root; a null value is passed to the codec as
			// is.
			value = getPropertyExpressionNode(context, rootobj).getAccessor().get(context, rootobj);
		} catch (Exception e) {
			LOGGER.error("the PropertyExpression read at  property [{}] of mapper [{}]  has problem",
			        getBaseExpression(), getMapperid());
			throw new MapperException("the PropertyExpression read at  property [" + getBaseExpression()
			        + "] of mapper [" + getMapperid() + "]  has problem", e);
		}
		// use codec encoder codec
		byte[] bytevalue;
		try {
			// The extend codec wins when present, matching the decode side.
			if (extendvaluecodc != null) {
				bytevalue = extendvaluecodc.encoder(value, width);
			}
			else {
				bytevalue = valuecodec.encoder(value, width);
			}
		} catch (Exception e) {
			LOGGER.error("the codec encoding at  property [{}] of mapper [{}]  has problem", getBaseExpression(),
			        getMapperid());
			throw new MapperException("the codec encoding at  property [" + getBaseExpression() + "] of mapper ["
			        + getMapperid() + "]  has problem", e);
		}
		// 写入对象
		outStream.write(bytevalue);
		// The same stream is returned so the caller can pass it to the next element.
		return outStream;
	}

	/**
	 * 根据配置构建本元素，非FieldBean时返回null
	 * 
	 * @param root
	 * @param id
	 * @param context
	 * @param rootobj
	 * @param aliasmap
	 * @param dicMap 
	 * @throws Exception 
	 */
	@Override
	public BasicElement buildself(ItreeBean root, String id, OgnlContext context, Object rootobj, Map aliasmap,
	        Map dicMap) throws Exception {
		// Only FieldBean configurations are built; anything else yields null.
		if (root instanceof FieldBean) {
			setMapperid(id);
			FieldBean tempbean = (FieldBean) root;
			// 将xml配置中的信息保存到内部中，支持属性表达式
			setDic(tempbean.getDic());// 字典，这个字典无需ognl
			setWitdthExpression(tempbean.getWitdth());
			setPropertyExpression(tempbean.getProperty());
			// The codec alias and width taken here can still be filled in from the dictionary
			// below.
			setValuecodecString(tempbean.getCodec());
			// 通过dic的设置来修正相关的设置
			if (this.dic != null) {
				// dicMap must be non-null whenever a dictionary name is set, or this lookup fails.
				Object dic = dicMap.get(this.dic);
				if (dic instanceof DictionaryBean) {// 如果是字典
					// Values given on the field win over the dictionary, e.g. a field codec "a"
					// with dictionary codec "b" keeps "a"; only missing ones are copied.
					if (valuecodecString == null) {// 若codec没有，则用字典中有的codc替代
						valuecodecString = ((DictionaryBean) dic).getCodec();
					}
					if (widthExpression == null) {// 若widthExpression没有，则用字典中有的widthExpression替代
						widthExpression = ((DictionaryBean) dic).getWitdth();
					}
				}
				else {
					// An unknown dictionary name (null lookup) is ignored silently; only an entry
					// of another type is rejected.
					if (dic != null) {
						LOGGER.error("the dic at property {} of mapperid {} has problem", tempbean.getProperty(), id);
						throw new MapperException("the dic at property [" + tempbean.getProperty() + "] of mapperid ["
						        + id + "] has problem");
					}
				}
			}
			// 检查codec是否真的是一个codec，并且进行相关设置
			// 注意,codec是不支持属性表达式的

			// 从对应的codec中获取具体的codec java class，注意其有两种不同的codc类型
			if (getValuecodecString() != null && valuecodec == null && extendvaluecodc == null) {
				// The codec is resolved only when an alias exists and no codec is installed yet,
				// so a later buildself on the same element keeps the first codec; without an alias
				// both codecs stay null.
				String objectclassname = getcodecclassbyalais(getValuecodecString(), aliasmap);
				// 构造codec
				Object tempobject;
				try {
					// The alias is turned into a class name through aliasmap and instantiated by
					// reflection.
					tempobject = ReflectUtil.getObject(objectclassname);
				} catch (Exception e) {
					LOGGER.error("the codec class at property {} of mapperid {} has problem", tempbean.getProperty(), id);
					throw new MapperException("the codec class at property [" + tempbean.getProperty()
					        + "] of mapperid [" + id + "] has problem", e);
				}
				// Pad data and pad position are applied before the interface check below, so they
				// are set on any ValueCodecDefaultProc. The position goes first, so an absent one
				// leaves the side that a " " or "0" content gives.
				try {
					// 对相关的defaultproc填充参数
					if (tempobject instanceof ValueCodecDefaultProc) {
						((ValueCodecDefaultProc) tempobject).setPadPlace(tempbean.getPadpos());
						((ValueCodecDefaultProc) tempobject).setDefaultContent(tempbean.getPaddata());
					}
				} catch (Exception e) {
					LOGGER.error(
					        "the codec class at property {} of mapperid {} has problem, pad info process error, pad data is {}, pad pos is {}",
					        tempbean.getProperty(), id, tempbean.getPaddata(), tempbean.getPadpos());
					throw new MapperException("the codec class at property [" + tempbean.getProperty()
					        + "] of mapperid [" + id + "] has problem", e);
				}

				// The plain value codec check comes first, so a class passing both checks is used
				// as valuecodec.
				if (ClassTypeTools.checkValueCodecClass(tempobject.getClass())) {
					valuecodec = (IValueCodec) tempobject;
				}
				else if (ClassTypeTools.checkExtendValueCodecClass(tempobject.getClass())) {
					extendvaluecodc = (IExtendValueCodec) tempobject;
				}
				else {
					LOGGER.error("the codec at property {} of mapperid {} isn't the value codec",
					        tempbean.getProperty(), id);
					throw new MapperException("the codec at property [" + tempbean.getProperty() + "] of mapperid ["
					        + id + "] isn't the value codec");
				}
			}
			// 查检width
			try {
				// Parsing the width expression now makes a malformed one fail at build time
				// instead of during mapping; its value is not evaluated here.
				getWidthExpressionNode(context, rootobj);
			} catch (Exception e) {
				LOGGER.error("the witdth  at property {} of mapperid {} has problem", tempbean.getProperty(), id);
				throw new MapperException("the witdth  at property [" + tempbean.getProperty() + "] of mapperid ["
				        + id + "] has problem", e);
			}
			// 查检property
			try {
				// The property expression is parsed and handed to buildnestedobject against
				// rootobj, so a bad path is reported at build time.
				buildnestedobject(context, rootobj, getPropertyExpressionNode(context, rootobj));
			} catch (Exception e) {
				LOGGER.error("the propety  at property {} of mapperid {} has problem", tempbean.getProperty(), id);
				throw new MapperException("the propety  at property [" + tempbean.getProperty() + "] of mapperid ["
				        + id + "] has problem", e);
			}
			// Returning this lets the caller keep the configured element.
			return this;
		}
		else {
			return null;
		}
	}

	/**
	 * Both node getters store the returned node back into its field, so later calls pass the
	 * cached node to getExpressNodeCompareNode.
	 */
	protected Node getWidthExpressionNode(OgnlContext context, Object root) throws Exception {
		widthExpressionNode = getExpressNodeCompareNode(context, root, widthExpression, widthExpressionNode);
		return widthExpressionNode;
	}

	protected Node getPropertyExpressionNode(OgnlContext context, Object root) throws Exception {
		propertyExpressionNode = getExpressNodeCompareNode(context, root, propertyExpression, propertyExpressionNode);
		return propertyExpressionNode;
	}

	public String getWitdthExpression() {
		return widthExpression;
	}

	public void setWitdthExpression(String witdthExpression) {
		this.widthExpression = witdthExpression;
	}

	public String getPropertyExpression() {
		return propertyExpression;
	}

	public void setPropertyExpression(String propertyExpression) {
		this.propertyExpression = propertyExpression;
		// the error messages name the property through getBaseExpression
		setBaseExpression(propertyExpression);
	}

	public String getValuecodecString() {
		return valuecodecString;
	}

	public void setValuecodecString(String valuecodecString) {
		this.valuecodecString = valuecodecString;
	}

	public String getDic() {
		return dic;
	}

	public void setDic(String dic) {
		this.dic = dic;
	}
}
