/*
 * Loads a plugin class by name through the application's class loader and drives it only by
 * reflection. Callers must call setInterface before show or load, because those two methods report
 * failures through the callback it stores. show runs load first if no load has succeeded yet.
 */
package com.qy.sdk.Interfaces;

import android.app.Activity;
import android.app.Application;

import com.qy.sdk.RDCpplict;

import java.lang.reflect.Method;

/**
 * Forwards each call by reflection to loader, which belongs to this instance alone and is not
 * shared with other subclass instances.
 */
public abstract class ViewInterface {
    // Plugin-side implementation, instantiated by class name and driven via reflection
    protected Object loader;
    protected Application application;
    private boolean isReady=false;
    private boolean isLoad=false;
    protected void init(String classPath){
        this.application=RDCpplict.application;
        if(application==null){
            System.err.println("Application未被正确初始化");
        }
        try {
            // If this fails, loader stays null, which show and isReady check before using it.
            loader = application.getClassLoader().loadClass(classPath).getConstructor().newInstance();
            isReady=true;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("广告插件加载失败，请尝试重启应用,如一直这样请尝试在RDSDK.init初始化完成后延时100毫秒再使用");
        }
    }

    private RDInterface rdInterface;
    public void setInterface(Activity activity, RDInterface rdInterface){
        this.rdInterface=rdInterface;
        // A do-nothing notInterface replaces a null callback, so later onError and onClose calls
        // have a receiver.
        if(this.rdInterface==null)this.rdInterface=new notInterface();
        try {
           Method method=loader.getClass().getMethod("setInterface", Activity.class, RDInterface.class);
           method.invoke(loader,activity,this.rdInterface);
        } catch (Exception e) {
            e.printStackTrace();
            this.rdInterface.onClose();
        }
    }

    public void show() {
        if(loader==null){
            rdInterface.onError("加载插件失败，请检查lt文件是否正确放置");
            rdInterface.onClose();
            return;
        }
        // isLoad is set only after a successful load, so a failed load is retried on the next
        // show, and show is still attempted afterwards.
        if(!isLoad){
            load();
        }
        try {
            Method method=loader.getClass().getMethod("show");
            method.invoke(loader);
        } catch (Exception e) {
            e.printStackTrace();
            rdInterface.onClose();
        }
    }

    public void load(){
        try {
            loader.getClass().getMethod("load").invoke(loader);
            isLoad=true;
        } catch (Exception e) {
            e.printStackTrace();
            // The error text depends on whether RDCpplict reports the SDK as initialised.
            if(RDCpplict.isReady())
                rdInterface.onError("异常错误");
            else
                rdInterface.onError("SDK尚未初始化完成");

        }
    }

    public boolean isReady() {
        if(loader==null) return false;
        try {
            Method method=loader.getClass().getMethod("isReady");
            // If this call fails, the cached flag is returned instead, which is true after a
            // successful init, so a plugin without isReady reads as ready.
            isReady = (boolean) method.invoke(loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady;
    }
    private class notInterface extends RDInterface {
    }
}
