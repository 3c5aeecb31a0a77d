/*
 * Class with no members, fields or methods at all.
 */
package cn.mirilix.service;

public class ServiceToolkit {
}
