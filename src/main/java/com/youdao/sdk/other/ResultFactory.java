/*
 * Creates Reflect.MethodCall objects for a target object and a name, with the static create
 * routing through the object in the static instance field.
 */
package com.youdao.sdk.other;

public class ResultFactory {
    public static ResultFactory instance = new ResultFactory();

    public static Reflect.MethodCall create(Object object, String name){
        return instance.newResult(object, name);
    }

    public Reflect.MethodCall newResult(Object object, String name){
        return new Reflect.MethodCall(object, name);
    }

}
