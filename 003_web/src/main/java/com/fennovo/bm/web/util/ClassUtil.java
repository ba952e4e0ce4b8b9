/*
 * Reflection helpers: converting a text value to a target type, and collecting annotated fields
 * across a class hierarchy.
 */
package com.fennovo.bm.web.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClassUtil {
	/**
	 * Maps a string onto the given type. Primitives and their wrappers are parsed, so ("42",
	 * int.class) gives Integer 42, and a bad number throws NumberFormatException. For char the
	 * first character is taken, and any unlisted type gets the string back unchanged.
	 */
	public static Object convert(String value,Class<?> clazz){
		if(clazz.equals(int.class) || clazz.equals(Integer.class)){
			return Integer.parseInt(value);
		}else if(clazz.equals(long.class) || clazz.equals(Long.class)){
			return Long.parseLong(value);
		}else if(clazz.equals(short.class) || clazz.equals(Short.class)){
			return Short.parseShort(value);
		}else if(clazz.equals(byte.class) || clazz.equals(Byte.class)){
			return Byte.parseByte(value);
		}else if(clazz.equals(double.class) || clazz.equals(Double.class)){
			return Double.parseDouble(value);
		}else if(clazz.equals(float.class) || clazz.equals(Float.class)){
			return Float.parseFloat(value);
		}else if(clazz.equals(char.class) || clazz.equals(Character.class)){
			return value.charAt(0);
		}else if(clazz.equals(boolean.class) || clazz.equals(Boolean.class)){
			return Boolean.parseBoolean(value);
		}else if(clazz.equals(Class.class)){
			try {
				return Class.forName(value);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				// An unknown class name falls back to the raw string, while a bad enum constant
				// below yields null.
				return value;
			}
		}else if(Enum.class.isAssignableFrom(clazz)){
			try{
				return clazz.getMethod("valueOf", String.class).invoke(null, value);
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}else{
			return value;
		}
	}
	
	
	/**
	 * Collects fields carrying the annotation, private ones included, from clazz up to Object,
	 * with subclass fields first in the list.
	 */
	public static <T extends Annotation> List<Field> getFieldsByAnnotation(Class<?> clazz,Class<T> annotationClass){
		List<Field> list= new ArrayList<Field>();
		if(clazz.equals(Object.class)){
			return list;
		}
		Field[] fields = clazz.getDeclaredFields();
		if(fields != null && fields.length > 0){
			for(Field field : fields){
				if(field.isAnnotationPresent(annotationClass)){
					list.add(field);
				}
			}
		}
		list.addAll(getFieldsByAnnotation(clazz.getSuperclass(), annotationClass));
		return list;
	}
}
