/*
 * Static shortcuts around the Beetl engine. Each get*Group method builds a fresh GroupTemplate
 * around one resource loader with the default configuration, getTemplate fetches a template from a
 * group, and the render methods bind a data map and produce text or write into a Writer. No group
 * is cached, so every render call through these shortcuts builds a new one. Builder combines
 * several loaders behind matchers into one composite loader.
 */
package unnamed;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.CharsetUtil;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Map;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.ResourceLoader;
import org.beetl.core.Template;
import org.beetl.core.resource.ClasspathResourceLoader;
import org.beetl.core.resource.CompositeResourceLoader;
import org.beetl.core.resource.FileResourceLoader;
import org.beetl.core.resource.Matcher;
import org.beetl.core.resource.StringTemplateResourceLoader;
import org.beetl.core.resource.WebAppResourceLoader;

public final class TemplateRenderer {
    public static String renderStringTemplate(String key, Map<String, Object> data) {
        // With the string loader, the key is itself the template source, not a path.
        return renderTemplate(TemplateRenderer.getStringTemplate(key), data);
    }

    public static Writer renderStringTo(String key, Map<String, Object> data, Writer writer) {
        return renderTo(TemplateRenderer.getStringTemplate(key), data, writer);
    }

    public static String renderTemplate(Template template, Map<String, Object> data) {
        // Binding the map makes each entry available as a template variable before rendering.
        template.binding(data);
        return template.render();
    }

    public static Template getStringTemplate(String template) {
        return getTemplate(TemplateRenderer.getStringGroup(), template);
    }

    public static GroupTemplate getStringGroup() {
        return createGroup(new StringTemplateResourceLoader());
    }

    public static Writer renderTo(Template template, Map<String, Object> data, Writer writer) {
        template.binding(data);
        template.renderTo(writer);
        // Returns the caller's writer after the rendered text has been written to it.
        return writer;
    }

    /**
     * Delegates the lookup to the group, which resolves the name through its loader.
     */
    public static Template getTemplate(GroupTemplate groupTemplate, String template) {
        return groupTemplate.getTemplate(template);
    }

    public static String renderAuto(String resourceRoot, String template, Map<String, Object> data) {
        // An absolute root is read from the file system as UTF-8. Any other root
        // is used as a classpath root.
        return FileUtil.isAbsolutePath(resourceRoot) ? renderTemplate(TemplateRenderer.getFileTemplate(resourceRoot, template), data) : renderTemplate(TemplateRenderer.getClasspathTemplate(resourceRoot, template), data);
    }

    public static Template getFileTemplate(String root, String template) {
        return getTemplate(TemplateRenderer.getFileGroupDefault(root), template);
    }

    public static GroupTemplate getClasspathGroup(String root) {
        return createGroup(new ClasspathResourceLoader(root));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static GroupTemplate newGroup() {
        return new GroupTemplate();
    }

    public static Template getClasspathTemplate(String root, String template) {
        return getTemplate(TemplateRenderer.getClasspathGroup(root), template);
    }

    public static GroupTemplate getFileGroupDefault(String root) {
        // Files under the root are read as UTF-8; getFileGroup takes any other charset.
        return getFileGroup(root, CharsetUtil.CHARSET_UTF_8);
    }

    public static GroupTemplate getFileGroup(String root, Charset charset) {
        return createGroup(new FileResourceLoader(root, charset.name()));
    }

    public static GroupTemplate getWebAppGroup() {
        return createGroup(new WebAppResourceLoader());
    }

    public static GroupTemplate createGroup(ResourceLoader loader) {
        try {
            // Loading the default configuration can throw IOException, which is rethrown unchecked
            // as IORuntimeException.
            return createGroup(loader, Configuration.defaultConfiguration());
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }

    public static GroupTemplate createGroup(ResourceLoader loader, Configuration config) {
        return new GroupTemplate(loader, config);
    }

    public static class Builder {
        /**
         * Every addLoader call adds to this one composite, and build returns that same object, so
         * loaders added after build still affect it.
         */
        private CompositeResourceLoader loaders;

        public Builder() {
            this.loaders = new CompositeResourceLoader();
        }

        public static Builder create() {
            return new Builder();
        }

        public ResourceLoader build() {
            return this.loaders;
        }

        /**
         * The matcher decides which resource keys this loader serves within the composite.
         */
        public Builder addLoader(Matcher matcher, ResourceLoader loader) {
            this.loaders.addResourceLoader(matcher, loader);
            return this;
        }
    }

}
