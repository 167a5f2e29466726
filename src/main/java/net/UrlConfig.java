package net;

/**
 * The domain settings under the name the domain-config code uses; all of it lives in
 * DomainManager.
 */
public class UrlConfig extends DomainManager {
}
