/*
 * Quick response callbacks: one template to send, or a list of templates to edit.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Template

/** A quick response was chosen to send, or the chosen ones are to be edited. */
interface QuickResponseClickListener {
    fun onTemplateClick(template: Template)

    fun onTemplateEdit(templates: List<Template>)
}
