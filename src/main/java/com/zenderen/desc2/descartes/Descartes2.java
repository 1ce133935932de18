/*
 * Adapts the inherited Descartes applet to DescartesInterface. Parameters can come from another
 * applet passed to getAppletParamsFrom, and the applet hands itself back as the Applet the
 * interface asks for. Code export goes through the two inherited getCode overloads.
 */
package com.zenderen.desc2.descartes;

import com.torvotia.descartes.Descartes;
import com.torvotia.util.BasicStr;

import common.DescartesInterface;

import java.applet.Applet;

public class Descartes2 extends Descartes implements DescartesInterface {

  /**
   * Null until getAppletParamsFrom is called; while it is null, getParameter falls back to the
   * stored table and then to the inherited lookup.
   */
  private Applet AP;
  public void getAppletParamsFrom(Applet A) {
    AP = A;
  }
  /**
   * The applet set by getAppletParamsFrom wins over the stored table, which wins over the
   * inherited lookup. Names or values that BasicStr.hasContent rejects come back as "", not null.
   */
  public String getParameter(String paramName) {

    if (AP != null) {
      return AP.getParameter(paramName);
    } else if (appletParams() != null) {
      if (BasicStr.hasContent(paramName)) {
        String v = (String)appletParams().get(paramName);
        if (BasicStr.hasContent(v)) return v;
      }
      return "";
    } else return super.getParameter(paramName);
  }
  public Applet getApplet() {
         return this;
  }
  public void initAnimation() {
    super.initAnimation();
  }
  public void setSpace(String varName){
  }
  public void removeSpaces() {
  }
  public void addSpace(String space) {
  }
  public void replaceSpace(String oldS, String newS) {
  }
  public String getSpace(String name) {
             return null;
  }
  public void deleteSpace(String name) {
  }
  public void remove3DGraphs() {
  }
  public void add3DGraph(String graph3d) {
  }
  public void replace3DGraph(String oldGraph, String newGraph) {
  }
  public String get3DGraph(String name) {
             return null;
  }
  public void delete3DGraph(String name) {
  }
  /**
   * Passes false to the inherited getCode overload, while getHTMLEncodedCode uses the no-argument
   * form.
   */
  public String getCode() {
        return super.getCode(false);
  }

  public void setDescartesWeb2_0() {
    setDescartesWeb2_0(true);
  }

  public String getHTMLEncodedCode() {
         return super.getCode();
  }
}
