package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import com.google.inject.Inject;

import java.util.List;

import serpro.ppgd.negocio.Informacao;

/**
 * Forwards field changes to the record observers of either a PainelRegistro or a
 * PainelEditarDados. Only one of the two is set per instance.
 */
public class ObservadorAlteracaoCampoChamaObsRegistro extends ObservadorAbstrato {

    @Inject
    protected ITratadorExcecao tratadorExcecao;


    protected PainelRegistro painel;

    public ObservadorAlteracaoCampoChamaObsRegistro(final PainelRegistro painel) {
        super();
        this.painel = painel;
    }

    /** Painel de edição retrátil notificado no lugar do {@link PainelRegistro}. */
    protected PainelEditarDados painelEditarDados;

    public ObservadorAlteracaoCampoChamaObsRegistro(final PainelEditarDados painelEditarDados) {
        super();
        this.painelEditarDados = painelEditarDados;
    }

    @Override
    public void notificar(final Object observado, final String nomePropriedade, final Object antigo, final Object novo) {
        // Se o nome da propriedade for "habilitado", significa que o evento não foi provocado
        // porque o usuário digitou algo, mas porque a funcionalidade de validação de campos
        // selecionados do EditTR alterou o estado da propriedade "habilitado" dos campos.
        // Nesse caso, não queremos chamar os observadores do registro, pois o mesmo não
        // alterou a propriedade.
        if (nomePropriedade != null
                && (nomePropriedade.equals("habilitado") || nomePropriedade.equals("ReadOnly") || nomePropriedade.equals("ComboReiniciado"))) return;

        // observado must be an Informacao. novo and antigo must be non-null, since toString is
        // called on both.
        final Informacao objetoNegocio = (Informacao) observado;
        final String nomeCampo = objetoNegocio.getNomeCampo();

        final List<IObservadorRegistro> observadoresRegistros = painel != null ? painel.getListaObservadoresEdicaoRegistros()
                : painelEditarDados.getListaObservadoresRegistros();

        final Registro registroAtual = painel != null ? painel.getRegistroExibido() : painelEditarDados.getRegistroExibido();
        // Só realiza a validação para o novoValorCampo. O antigoValorCampo já passou por esse teste antes.
        if (!preCondicoesObservadorValidas(registroAtual, nomeCampo, novo.toString())) return;

        // A null observer list means nothing is notified.
        if (observadoresRegistros != null) {
            for (final IObservadorRegistro observador : observadoresRegistros) {
                // observadores ativos também são notificados apenas pelo nome do campo
                if (observador.isAtivo()) {
                    // Active observers receive both overloads. Inactive ones receive only the
                    // JEditCampo overload below.
                    observador.notificarAlteracaoCampoRegistro(nomeCampo, novo.toString(), antigo.toString(), registroAtual);
                }
                observador.notificarAlteracaoCampoRegistro(painel != null ? painel.obterCampoDaTela(nomeCampo) : painelEditarDados.obterCampoDaTela(nomeCampo), nomeCampo, novo.toString(), antigo.toString(), registroAtual);
            }
        }
    }

    /**
     * Only DATA fields are filtered. An empty value passes, and a non-empty value that fails the
     * DDMMYYYY check blocks every notification.
     */
    private boolean preCondicoesObservadorValidas(final Registro registro, final String nomeCampo, final String novoValorCampo) {
        if (registro.getMetadadosRegistro().getMetadadosCampo(nomeCampo).getTipo() == EnumTipoCampo.DATA) {
            if (!Campo.verificaVazio(novoValorCampo)) {
                if (!UtilData.validaDDMMYYYY(novoValorCampo)) { return false; }
            }
        }
        return true;
    }
}
