/*
 * Combo box model that keeps only the fields whose edit metadata has both exibir and pesquisar
 * true, in their input order. The selection is stored separately and is not checked against the
 * list. No ListDataListener is kept, so a combo box using this model is never told about changes,
 * and the list is in effect fixed once built.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class ComboModelMetadadosCampo implements ComboBoxModel {

    private List<MetadadosCampo> listaMetadadosCampo;

    private MetadadosCampo metadadosCampoSelecionado;

    public ComboModelMetadadosCampo(List<MetadadosCampo> listaMetadadosCampo) {
        this.listaMetadadosCampo = new ArrayList<MetadadosCampo>();
        for (MetadadosCampo metadadosCampo : listaMetadadosCampo) {
            if (metadadosCampo.getMetadadosEdicao().isExibir() && metadadosCampo.getMetadadosEdicao().isPesquisar()) {
                this.listaMetadadosCampo.add(metadadosCampo);
            }
        }
    }

    /**
     * Returns the model's own filtered list, not a copy.
     */
    public List<MetadadosCampo> getListaMetadadosCampo() {
        return listaMetadadosCampo;
    }

    public Object getElementAt(int index) {
        return listaMetadadosCampo.get(index);
    }

    public int getIndexOf(Object anObject) {
        return listaMetadadosCampo.indexOf(anObject);
    }

    public Object getSelectedItem() {
        return metadadosCampoSelecionado;
    }

    public int getSize() {
        return listaMetadadosCampo.size();
    }

    /**
     * Casts without checking membership, so any MetadadosCampo or null is accepted, while any
     * other type throws ClassCastException.
     */
    public void setSelectedItem(Object anObject) {
        metadadosCampoSelecionado = (MetadadosCampo) anObject;
    }

    public void addListDataListener(ListDataListener l) {
    }

    public void removeListDataListener(ListDataListener l) {

    }

}
